/*
 * Reads the context's data source through a schema-bound loader, picks the adapter registered for
 * the root element's declared type, and adapts it with no parent so it becomes the context's root.
 * Outcomes are recorded on the context as info or error messages. The boolean result only reflects
 * whether the context ends up holding a root.
 */
package com.belmeza.xml.standard;

import com.belmeza.stats.WResult;
import com.belmeza.xml.common.AWLElement;
import com.belmeza.xml.common.WLContext;
import com.belmeza.xml.common.WLSimdataLoader;
import com.belmeza.xml.common.WLoadingCode;
import com.belmeza.xml.common.WLoadingMessage;

import java.net.URL;

import javax.xml.bind.JAXBElement;

public class WXMLContextLoader {

	private WLSimdataLoader simdataLoader;

	public WXMLContextLoader() {
		// Uses the schema path and bind package set through setStandardXsdLocation and
		// setStandardBindPackage.
		URL resource = WStandardDriver.getStandardXsdLocation();

	    simdataLoader = new WLSimdataLoader(WStandardDriver.getStandardBindPackage(), resource);
	}

	/**
	 * A fresh loader is built on each call, so it uses the schema path and package current at that
	 * moment.
	 */
	public static boolean load(WLContext context) {
		WXMLContextLoader loader = new WXMLContextLoader();

		return loader.loadContext(context);
	}

	public boolean loadContext(WLContext context) {
		WResult result = this.simdataLoader.loadSimulationData(context.dataSource);

		context.storeStat(result.logData);

		JAXBElement element = (JAXBElement) result.object;

		// When nothing was unmarshalled, no message is stored and no finish notification is sent.
		if (element != null) {

			try {
				IWLAdapter adapter = WStandardDriver.getAdapter(element.getDeclaredType());

				if (adapter != null) {
					AWLElement root = adapter.adapt(element.getValue(), null, context);

					if (root != null) {
						context.setRootElement(root);
						context.storeInfo(new WLoadingMessage(WLoadingCode.XML_LOADING_COMPLETED, context.dataSource.toString()));
					} else {
						context.storeError(new WLoadingMessage(WLoadingCode.ELEMENT_ADAPTING_FAILED, element.getName().toString()));
					}

				} else {
					context.storeError(new WLoadingMessage(WLoadingCode.UNSUPPORTED_ELEMENT_TYPE, element.getName().toString()));
				}

			} catch (Exception ex) {
				// Any exception from the lookup or the adaptation is recorded with its cause
				// instead of reaching the caller.
				context.storeError(new WLoadingMessage(WLoadingCode.XML_STRUCTURE_ERROR, "Unexpected"), ex);
			}

			context.notifyLoadingFinished();
		}

		// True whenever the context holds a root, which may also be one set before this call.
		return context.getRootElement() != null;
	}

}
