/*
 * Converts adhesion and document entities into view models through one shared ModelMapper.
 * Document codes are rebuilt from the document type and beneficiary, and the collection overload
 * groups documents by that code, keeping one per code.
 */
package com.welvodor.upload.documents.util;

import com.welvodor.tunnels.adhesion.model.Adhesion;
import com.welvodor.tunnels.adhesion.model.Document;
import com.welvodor.tunnels.adhesion.model.DocumentTypes;
import com.welvodor.upload.documents.model.AdhesionModel;
import com.welvodor.upload.documents.model.DocumentModel;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.util.Validator;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.modelmapper.AbstractConverter;
import org.modelmapper.ModelMapper;
import org.modelmapper.PropertyMap;

public interface UploadUtil {

	/**
	 * Built once when the interface is initialized, so every map call reuses the type maps and
	 * converter registered in initMapper.
	 */
	public final ModelMapper modelMapper = initMapper();
	public final Log LOGGER = LogFactoryUtil.getLog(UploadUtil.class);
	
	
	static DocumentModel map(final Document document) {
		return modelMapper.map(document, DocumentModel.class);
	}
	
	static Map<String, DocumentModel> map(final Collection<Document> documents) {
		Map<String, List<DocumentModel>>  groupedMap =
				documents.stream().map(element -> map(element)).collect(Collectors.groupingBy(DocumentModel::getCode));
		
		// Keeps the document with the latest modification date for each code; two documents coded
		// ITE_ADH_ATTSECU_B1 leave only the more recently modified one.
		return groupedMap
			      .entrySet().stream()
			      .collect(Collectors.toMap(e -> e.getKey(), 
			    		  		 element -> Collections.max(element.getValue(), Comparator.comparing(c -> c.getModificationDate()))));
	}
	
	static AdhesionModel map(final Adhesion adhesion) {
		return modelMapper.map(adhesion, AdhesionModel.class);
	}
	
	static ModelMapper initMapper() {
		final ModelMapper modelMapper = new ModelMapper();
		// The source id becomes the model's reference.
		modelMapper.createTypeMap(Adhesion.class, AdhesionModel.class).addMappings(mapper -> mapper.map(source -> source.getId(), AdhesionModel::setReference));
		
		modelMapper.addConverter(new AbstractConverter<Document.RefuseReasons, String>() {
			@Override
			protected String convert(Document.RefuseReasons source) {
				// A refuse reason becomes its string value, and a missing reason stays null.
				return source == null ? null : source.value();
			}
		});

		modelMapper.createTypeMap(Document.class, DocumentModel.class).addMappings(new PropertyMap<Document, DocumentModel>() {
		    protected void configure() {
		        // The destination code is computed by generateDocumentCode rather than copied.
		        using(ctx -> UploadUtil.generateDocumentCode(((Document)ctx.getSource()).getCode(), ((Document)ctx.getSource()).getBenefeciary())).map(source, destination.getCode());
		    }
		});
		
		return modelMapper;
	}
	
	/**
	 * Generate full document code depending on beneficiary
	 */
	static String generateDocumentCode(final DocumentTypes documentTypes, final String beneficiary) {
		// Only ITE_ADH_ATTSECU gets a suffix: beneficiary B1 gives ITE_ADH_ATTSECU_B1, while any
		// other type, or no beneficiary, gives the bare enum name.
		if(Validator.isNotNull(beneficiary)) {
			return DocumentTypes.ITE_ADH_ATTSECU.equals(documentTypes) ? documentTypes.name() + "_" + beneficiary 
																			 : documentTypes.name();
		}
		return documentTypes.name();
	}
	
}
