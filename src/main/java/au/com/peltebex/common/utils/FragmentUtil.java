/*
 * Runs fragment transactions for an activity. The public replace and add overloads cast the
 * context to FragmentActivity and funnel into showFragment, filling in animation by default and
 * the subfragment container when no container id is given; a context that is not a
 * FragmentActivity makes the cast throw ClassCastException. removeFragment removes one fragment
 * and swallows any failure.
 */
package au.com.peltebex.common.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import au.com.peltebex.R;

public class FragmentUtil {
    private static final boolean DEFAULT_ANIMATION = true;

    public static void replaceFragment(@NonNull Context context, @NonNull Fragment frag, String tag,int conatinerID, boolean addToBackStack) {
        showFragment((FragmentActivity) context, frag, tag, conatinerID,true, addToBackStack,DEFAULT_ANIMATION);
    }

    public static void replaceFragment(@NonNull Context context, @NonNull Fragment frag, String tag,int conatinerID, boolean addToBackStack, boolean isAnimated) {
        showFragment((FragmentActivity) context, frag, tag, conatinerID,true, addToBackStack,isAnimated);
    }

    public static void addFragment(@NonNull Context context, @NonNull Fragment frag, String tag,int conatinerID, boolean addToBackStack){
        showFragment((FragmentActivity) context, frag, tag, conatinerID,false, addToBackStack,DEFAULT_ANIMATION);
    }

    public static void replaceFragment(@NonNull Context context, @NonNull Fragment frag, String tag, boolean addToBackStack){
        showFragment((FragmentActivity) context, frag, tag, R.id.subfragment_container,true, addToBackStack,DEFAULT_ANIMATION);
    }

    public static void addFragment(@NonNull Context context, @NonNull Fragment frag, String tag, boolean addToBackStack){
        showFragment((FragmentActivity) context, frag, tag, R.id.subfragment_container,false, addToBackStack,DEFAULT_ANIMATION);
    }

    private static void showFragment(@NonNull FragmentActivity activity, @NonNull Fragment frag, String tag, int containerID, boolean isReplace, boolean addToBackStack, boolean animated){
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

        // Replacing fades; adding into a container slides; adding with container id 0 gets no
        // animation.
        if(animated) {
            if (isReplace) {
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            } else if(containerID != 0){
                ft.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
            }
        }
        if(isReplace) {
            ft.replace(containerID, frag, tag);
        } else if(containerID != 0){
            ft.add(containerID, frag, tag);
        } else {
            ft.add(frag, tag);
        }
        if(addToBackStack){
            // The tag also names the back stack entry, so popping by that name finds it.
            ft.addToBackStack(tag);
        }
        // commit is scheduled, not immediate, and throws IllegalStateException once the activity
        // has saved its state.
        ft.commit();
    }

    public static void removeFragment(@NonNull FragmentActivity activity,@NonNull Fragment fragment)
    {
        try {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commit();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
