package au.com.peltebex.data;

import java.io.Serializable;

/**
 * Holds an image URL together with its left, top, width and height as integers.
 */
public class TransitionElement implements Serializable {

    public int left;

    public int top;

    public int width;

    public int height;

    public String imageUrl;
}
