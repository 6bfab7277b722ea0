/*
 * Lets the user pick a parental classification from five rows, G through R18, stored as levels 1
 * to 5. Tapping a row sets the level, redraws every row and reports the level to the listener.
 * Rows below the chosen level show unlocked at full opacity, while the chosen level and those
 * above show locked and faded. When disabled, setEnabled fades the whole view and taps are
 * ignored; enabling it again redraws the rows from the stored level.
 */
package au.com.peltebex.common.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.peltebex.R;

public class BPMParentalControlView extends LinearLayout implements OnClickListener {

    /**
     * Checked by onClick; taps do nothing while this is false.
     */
    private boolean isEnabled = true;

    private LinearLayout mRowG;
    private LinearLayout mRowPG;
    private LinearLayout mRowM;
    private LinearLayout mRowMA15;
    private LinearLayout mRowR18;

    /**
     * 1 is G up to 5 for R18; the constructor sets it to 3 (M) through onClick.
     */
    private int selectedLevel = 0;

    public interface ClassificationSelectedListener {
        void onClassificationSelected(int classification);
    }
    private ClassificationSelectedListener selectedListener = null;


    public BPMParentalControlView(Context context) {
        super(context);
        initializeViews();
    }

    public BPMParentalControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initializeViews();
    }

    private void initializeViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());    // Inflate the layout
        inflater.inflate(R.layout.bpm_parentalcontrol, this);

        this.setOrientation(LinearLayout.VERTICAL);

        mRowG = (LinearLayout)this.findViewById(R.id.classification_g);
        mRowG.setOnClickListener(this);
        mRowPG = (LinearLayout)this.findViewById(R.id.classification_pg);
        mRowPG.setOnClickListener(this);
        mRowM = (LinearLayout)this.findViewById(R.id.classification_m);
        mRowM.setOnClickListener(this);
        mRowMA15 = (LinearLayout)this.findViewById(R.id.classification_ma15);
        mRowMA15.setOnClickListener(this);
        mRowR18 = (LinearLayout)this.findViewById(R.id.classification_r);
        mRowR18.setOnClickListener(this);

        // This runs while isEnabled is already true and before any listener can be set, so it
        // selects level 3 without a callback.
        onClick(mRowM);                     // default value to M
    }

    /**
     * Overridden setEnabled to change appearance
     */
    @Override
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;

        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.bpm_parentalcontrol_lockeditem_alpha, outValue, true);
        // The faded alpha is read as a raw float from a dimension resource.
        setAlpha(enabled ? 1.0f : outValue.getFloat());

        // Lock rows if not enabled
        if(!enabled) {
            // Disabling only changes the lock icons. selectedLevel is kept so that enabling again
            // restores the same rows.
            lockUnlockRow(mRowMA15, true);
            lockUnlockRow(mRowR18, true);
            lockUnlockRow(mRowM, true);
            lockUnlockRow(mRowG, true);
            lockUnlockRow(mRowPG, true);
        } else {
            // Redraws every row from the kept level, which also replaces the all-locked icons.
            setSelectedLevel(selectedLevel);
        }
    }

    public int getSelectedLevel() { return selectedLevel; }

    /**
     * Redraws rows without calling the listener, unlike a tap. No range check is made: level 0
     * shows all five rows locked and level 6 shows all unlocked.
     */
    public void setSelectedLevel(int level) {

        selectedLevel = level;
        updateRow(mRowG, 1, selectedLevel);
        updateRow(mRowPG, 2, selectedLevel);
        updateRow(mRowM, 3, selectedLevel);
        updateRow(mRowMA15, 4, selectedLevel);
        updateRow(mRowR18, 5, selectedLevel);
    }

    public void setClassificationSelectedListener(ClassificationSelectedListener listener) { selectedListener = listener; }

    @Override
    public void onClick(View v) {

        if(isEnabled) {
            // An id outside the five rows leaves the level unchanged, but the rows are still
            // redrawn and the callback still fires.
            switch (v.getId()) {
                case R.id.classification_g:
                    selectedLevel = 1;
                    break;

                case R.id.classification_pg:
                    selectedLevel = 2;
                    break;

                case R.id.classification_m:
                    selectedLevel = 3;
                    break;

                case R.id.classification_ma15:
                    selectedLevel = 4;
                    break;

                case R.id.classification_r:
                    selectedLevel = 5;
                    break;
            }

            // At level 3, G and PG are unlocked while M, MA15 and R18 are locked, so the chosen
            // level itself shows locked.
            updateRow(mRowG, 1, selectedLevel);
            updateRow(mRowPG, 2, selectedLevel);
            updateRow(mRowM, 3, selectedLevel);
            updateRow(mRowMA15, 4, selectedLevel);
            updateRow(mRowR18, 5, selectedLevel);

            // Level changed, trigger callback
            if(selectedListener != null) {
                selectedListener.onClassificationSelected(selectedLevel);
            }
        }
    }

    /**
     * Swaps only the lock icon at child 0 and leaves opacity as it was.
     */
    private void lockUnlockRow(LinearLayout row, boolean lockRow) {
        // Row hierarchy
        // 0: Lock icon
        // 1: Classification icon
        // 2: Classification text

        ImageView imgLock = (ImageView) row.getChildAt(0);
        if(lockRow) {
            imgLock.setImageResource(R.drawable.parental_control_locked);     // Set lock image
        } else {
            imgLock.setImageResource(R.drawable.parental_control_unlocked);   // Set unlock image
        }
    }

    private void updateRow(LinearLayout row, int level, int selectedLevel) {
        // Row hierarchy
        // 0: Lock icon
        // 1: Classification icon
        // 2: Classification text

        ImageView imgLock = (ImageView) row.getChildAt(0);
        ImageView imgClassification = (ImageView) row.getChildAt(1);
        LinearLayout txtClassification = (LinearLayout) row.getChildAt(2);

        imgLock.setImageResource(R.drawable.parental_control_unlocked);     // Reset lock image

        if(level < selectedLevel) {
            imgLock.setImageResource(R.drawable.parental_control_unlocked);     // Set unlock image
            // setImageAlpha takes 0 to 255 and exists from API 16, so older devices fall back to
            // the view's 0-to-1 alpha.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                imgClassification.setImageAlpha(255);
            } else {
                imgClassification.setAlpha(1.0f);
            }
            txtClassification.setAlpha(1.0f);
        } else {
            TypedValue outValue = new TypedValue();
            getResources().getValue(R.dimen.bpm_parentalcontrol_lockeditem_alpha, outValue, true);
            imgLock.setImageResource(R.drawable.parental_control_locked);       // Set lock image
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                // A faded alpha of 0.3 gives an image alpha of 76, since 76.5 is truncated.
                imgClassification.setImageAlpha((int) (255 * outValue.getFloat()));
            } else {
                imgClassification.setAlpha(outValue.getFloat());
            }
            txtClassification.setAlpha(outValue.getFloat());
        }
    }
}
