/*
 * Bean that wraps a list of asset types under an AssetTypes element. Its digester rules create the
 * wrapper and then register AssetType rules beneath it, so each parsed child is added through
 * addAssetType. toXML writes the wrapper and then each child one indent deeper, in list order.
 */
package com.raldaro.xml.bgm;

import com.raldaro.xml.XMLBase;
import com.raldaro.xml.XMLState;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.digester3.Digester;

public class AssetTypes extends XMLBase {

	private List<AssetType> assetTypes;

	private final static Logger LOGGER = Logger.getLogger(AssetTypes.class.getName());

	public static void populateDigester(XMLState state, String path, Digester digester) {
		populateDigester(state, false, path, digester);
	}

	public static void populateDigester(XMLState state, boolean rootElement, String path, Digester digester) {

		path = path + ("AssetTypes");
		if (state.getPrefixLoopState(path)) {
			return;
		}
		state.setPrefixLoopState(path, true);

		// No set-next rule is registered here, so these rules do not pass the wrapper to any
		// parent object.
		digester.addObjectCreate(path, AssetTypes.class);
		digester.addSetProperties(path);

		AssetType.populateDigester(state, path + ("/"), digester);
	}

	public AssetTypes() {
		this.assetTypes = new ArrayList<AssetType>();
	}

	public List<AssetType> getAssetTypes() {
		return assetTypes;
	}

	public void setAssetTypes(List<AssetType> assetTypes) {
		this.assetTypes = assetTypes;
	}

	/**
	 * The digester calls this for each nested AssetType; duplicates are kept, and after
	 * setAssetTypes the new list receives them.
	 */
	public void addAssetType(AssetType e) {
		this.assetTypes.add(e);
	}

	public AssetType addNewAssetType() {
		AssetType n = new AssetType();
		this.assetTypes.add(n);
		return n;
	}

	@Override
	public void toXML(boolean rootElement, int indent, XMLStreamWriter writer) {

		try {
			this.writeStartElement((indent++), writer, ("AssetTypes"),
					("https://www.vendor.example/product/di/xml/bgm/assettypes"), ("assettype"));

			if (rootElement)
				this.writeNamespaces(Namespaces.getInstance(), writer);

			for (AssetType e : assetTypes) {
				e.toXML(false, indent, writer);
			}

			this.writeEndElement(--indent, writer);
		} catch (XMLStreamException ex) {
			LOGGER.log(Level.SEVERE, null, ex);
		}
	}
}
