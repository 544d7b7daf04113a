package ch.ielse.view.imagewatcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for the ImageWatcher library (ch.ielse.view.imagewatcher), which no registry serves:
 * an overlay, hidden until show(), that loads the tapped picture through the Loader into a
 * full-screen ImageView. Tapping the picture or back closes it; a long press goes to the listener.
 */
public class ImageWatcher extends FrameLayout {

    public interface Loader {
        void load(Context context, String url, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Bitmap resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView v, String url, int pos);
    }

    private ImageView ivPicture;
    private Loader loader;
    private OnPictureLongPressListener longPressListener;
    private int errorImageRes;
    private String showUrl;
    private int showPos;
    // Counts the shows, so a load that finishes after its picture was closed is dropped.
    private int showCount;

    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setVisibility(GONE);
        ivPicture = new ImageView(context);
        ivPicture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(ivPicture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ivPicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPressed();
            }
        });
        ivPicture.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longPressListener != null) {
                    longPressListener.onPictureLongPress(ivPicture, showUrl, showPos);
                }
                return true;
            }
        });
    }

    public void setTranslucentStatus(int statusBarHeight) {
        setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
    }

    public void setErrorImageRes(int resId) {
        errorImageRes = resId;
    }

    public void setOnPictureLongPressListener(OnPictureLongPressListener listener) {
        longPressListener = listener;
    }

    public void setLoader(Loader loader) {
        this.loader = loader;
    }

    /**
     * Shows the picture of the clicked view: its index in imageGroup picks the url.
     */
    public void show(ImageView clicked, List<ImageView> imageGroup, List<String> urls) {
        showPos = imageGroup.indexOf(clicked);
        showUrl = urls.get(showPos);
        final int count = ++showCount;
        ivPicture.setImageDrawable(null);
        setVisibility(VISIBLE);
        loader.load(getContext(), showUrl, new LoadCallback() {
            @Override
            public void onResourceReady(Bitmap resource) {
                if (count == showCount) {
                    ivPicture.setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (count == showCount) {
                    ivPicture.setImageDrawable(placeholder);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (count == showCount) {
                    if (errorImageRes != 0) {
                        ivPicture.setImageResource(errorImageRes);
                    } else {
                        ivPicture.setImageDrawable(errorDrawable);
                    }
                }
            }
        });
    }

    /**
     * Closes the picture: true while one was shown, false otherwise.
     */
    public boolean handleBackPressed() {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        showCount++;
        setVisibility(GONE);
        ivPicture.setImageDrawable(null);
        return true;
    }
}
