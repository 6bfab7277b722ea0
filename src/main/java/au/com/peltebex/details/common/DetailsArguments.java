/*
 * Carries the input for one details screen from the launching code into SynopsisActivity as a
 * Serializable Intent extra. Each constructor sets just one of the asset, the program id or the
 * extras list and leaves the other two null, so a reader has to check which one is present. A
 * details fragment receives the whole object through its newInstance factory.
 */
package au.com.peltebex.details.common;

import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.details.common.model.ExtraAssetItem;

import java.io.Serializable;
import java.util.List;

public class DetailsArguments implements Serializable
{
    private static final long serialVersionUID = 7171044052654328908L;
    private ApigeeAsset asset;
    private String programId;
    private List<ExtraAssetItem> extrasList;

    public DetailsArguments(ApigeeAsset asset)
    {
        this.asset = asset;
    }

    public DetailsArguments(List<ExtraAssetItem> extrasList)
    {
        this.extrasList = extrasList;
    }

    public DetailsArguments(String programId)
    {
        this.programId = programId;
    }

    public ApigeeAsset getAsset()
    {
        return asset;
    }

    public String getProgramId()
    {
        return programId;
    }

    public List<ExtraAssetItem> getExtrasList()
    {
        return extrasList;
    }

    /**
     * The extras list is the only field with a setter; the asset and program id stay fixed after
     * construction.
     */
    public void setExtrasList(List<ExtraAssetItem> extrasList)
    {
        this.extrasList = extrasList;
    }
}
