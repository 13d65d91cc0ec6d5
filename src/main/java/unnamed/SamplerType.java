/*
 * Names the sampler a filter program reads from; it has a single value.
 */
package unnamed;

/** The texture a filter program samples: the video's external OES texture. */
public enum SamplerType {
    SAMPLER_EXTERNAL_OES
}
