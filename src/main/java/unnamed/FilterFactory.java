/*
 * Picks the GL program of a colour filter: types without a strength (a default intensity below
 * zero) get a plain ProgramWrapper, and the others get a ThemeProgramWrapper around an
 * IntensityFilter starting at the type's default strength.
 */
package unnamed;

import com.star.video.vlogstar.editor.entity.VideoProject;

/**
 * Builds the program of a filter type; a filter with a strength gets an IntensityFilter inside.
 * Every program samples the video's external texture, the one sampler in use.
 */
public final class FilterFactory {

    private FilterFactory() {
    }

    public static ProgramWrapper create(FilterType type, SamplerType sampler, VideoProject project) {
        // NORMAL's -1 lands here; MONO gets an IntensityFilter at 0.75.
        if (type.getDefaultIntensity() < 0) {
            return new ProgramWrapper();
        }
        return new ThemeProgramWrapper(new IntensityFilter(type.getDefaultIntensity()));
    }
}
