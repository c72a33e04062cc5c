/*
 * A GPUImage filter that multiplies each pixel's RGB by a fixed intensity, clamps the result, and
 * passes alpha through unchanged.
 */
package abc.scanner.filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Scales the colour of every pixel by an intensity factor (a light page turns white, ink stays dark).
 */
public class IntensityFilter extends GPUImageFilter {
    /**
     * For example, intensity 1.5 turns a 0.8 grey channel into 1.2, which is clamped to 1.0, while
     * a 0.1 ink channel only rises to 0.15.
     */
    public static final String INTENSITY_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform lowp float intensity;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     gl_FragColor = vec4(clamp(textureColor.rgb * intensity, 0.0, 1.0), textureColor.w);\n" +
            " }";

    private final float intensity;
    private int intensityLocation;

    public IntensityFilter(float intensity) {
        super(NO_FILTER_VERTEX_SHADER, INTENSITY_FRAGMENT_SHADER);
        this.intensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        // The lookup needs the program that super.onInit() links, so it must come after that call.
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Intensity is final, so this uniform is set once per filter instance.
        setFloat(intensityLocation, intensity);
    }
}
