package app.scanner;

import com.ruelaparicio.smartscanner.R;

/**
 * The styleable attribute arrays the custom views read, declared in res/values/attrs_core.xml.
 */
public final class AppStyleables {

    /** 0: colour, 1: corner radius. */
    public static final int[] ShapeView = R.styleable.ShapeView;

    /**
     * 0: clickable, 1: selected count, 2: half steps, 3: star margin, 4: star count, 5: star
     * drawable, 6: star size.
     */
    public static final int[] CommonRatingBar = R.styleable.CommonRatingBar;

    private AppStyleables() {
    }
}
