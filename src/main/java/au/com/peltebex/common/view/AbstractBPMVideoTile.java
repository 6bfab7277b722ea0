/*
 * Shows one video asset as a vertical tile with a poster image and a title. The constructor picks
 * one of two layouts from the portrait flag and caches the poster and title views. Later, setData
 * stores the asset and passes it, with those views, to two hooks that a subclass supplies.
 */
package au.com.peltebex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.peltebex.R;

abstract public class AbstractBPMVideoTile<AssetType> extends LinearLayout {

    /**
     * When true the movie (portrait) layout is used, otherwise the tv layout. The context-only
     * constructor leaves it false, so those tiles get the tv layout.
     */
    private boolean portraitPoster;

    private BPMImageView mPosterImage;
    private TextView mTitleText;
    private AssetType mData;

    public AbstractBPMVideoTile(Context context) {
        super(context);
        initializeViews();
    }

    public AbstractBPMVideoTile(Context context, AttributeSet attrs) {
        super(context,attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BPMVideoTile);
        String usage = a.getString(R.styleable.BPMVideoTile_tileUsage);
        // A missing tileUsage, or any value other than "tv" in any case, gives a portrait tile.
        portraitPoster = usage == null || !usage.equalsIgnoreCase("tv");
        a.recycle();
        initializeViews();
    }

    public AbstractBPMVideoTile(Context context, boolean portraitPoster) {
        super(context);
        this.portraitPoster = portraitPoster;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setDuplicateParentStateEnabled(false);
        setClickable(true);
        initializeViews();
    }

    private void initializeViews() {

        setOrientation(VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        if(portraitPoster) {
            inflater.inflate(R.layout.listviewcell_movie_tile, this);         // Inflate the portrait version
        } else {
            inflater.inflate(R.layout.listviewcell_tv_tile, this);            // Inflate the tv version
        }

        // Both layouts need a BPMImageView with id video_poster and a TextView with id
        // video_title. Without them the getters return null and setData hands null views to the
        // hooks.
        mPosterImage = (BPMImageView) this.findViewById(R.id.video_poster);
        mTitleText = (TextView) this.findViewById(R.id.video_title);
    }

    public TextView getTitle() { return mTitleText; }

    public BPMImageView getPoster() { return mPosterImage; }

    public void setData(AssetType data) {
        mData = data;

        setTitle(data, mTitleText);
        setPoster(data, portraitPoster, mPosterImage);
    }

    public AssetType getData() { return mData; }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (mPosterImage != null) {
            // The poster gets every touch so its pressed feedback follows the whole tile. Its
            // return value is ignored, and the tile's own handling decides whether the event is
            // consumed.
            mPosterImage.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    protected abstract void setTitle(AssetType data, TextView titleText);
    protected abstract void setPoster(AssetType data, boolean portraitPoster, BPMImageView mPosterImage);
}
