/*
 * Gives the details screens a model type that only hands its Context up to BaseUserModel.
 */
package au.com.peltebex.details.common;

import android.content.Context;

import au.com.peltebex.common.mvp.model.BaseUserModel;

public class BaseDetailsModel extends BaseUserModel
{
    public BaseDetailsModel(Context context)
    {
        super(context);
    }
}
