/*
 * Binds a JAXB root element named data that wraps a list of AssetType. The list starts empty and
 * is never null. The getter returns that same list, so callers fill it before marshalling.
 */
package com.ads.api.beans.helper;

import com.ads.api.beans.bgm.AssetType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "data")
@XmlAccessorType(XmlAccessType.FIELD)
public class AssetTypes {
    private List<AssetType> assetTypes = new ArrayList<>();

    @XmlElementWrapper(name = "assetTypes")
    public List<AssetType> getAssetTypes() {
        return assetTypes;
    }
}
