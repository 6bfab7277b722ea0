/*
 * Serializable holder for one extra asset: its id, title, image URL, embed code and a flag for
 * whether it needs a purchase. All values come in through the constructor and can be changed later
 * through the setters. Nothing is checked, so nulls are stored as given. In this document,
 * ExtraTile reads only the title and the image URL when it draws a tile.
 */
package au.com.peltebex.details.common.model;

import java.io.Serializable;

public class ExtraAssetItem implements Serializable {

    private String assetId;
    private String title;
    private String imageUrl;
    private String embedCode;
    private boolean needPurchase;

    public ExtraAssetItem(String assetId, String title, String imageUrl, String embedCode, boolean needPurchase) {
        this.assetId = assetId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.embedCode = embedCode;
        this.needPurchase = needPurchase;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getEmbedCode() {
        return embedCode;
    }

    public String getAssetId() {
        return assetId;
    }

    public boolean isNeedPurchase() {
        return needPurchase;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setEmbedCode(String embedCode) {
        this.embedCode = embedCode;
    }

    public void setNeedPurchase(boolean needPurchase) {
        this.needPurchase = needPurchase;
    }
}
