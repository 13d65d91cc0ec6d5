/*
 * Sets four float uniforms of a filter from one strength value and then checks for a GL error.
 * glUniform1f acts on the program in use in the calling thread's GL context, so run() must execute
 * there with the filter's program bound.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Updates a filter's GL uniform values from a new strength value.
 */

class FilterValueUpdater implements Runnable {
    final FilterParams filter;
    final float strength;

    FilterValueUpdater(FilterParams filter, float strength) {
        this.filter = filter;
        this.strength = strength;
    }

    @Override
    public void run() {
        // With strength 1 the four uniforms become 0.75, 1.15, 0.85 and 1.0; with strength 0 they
        // are all 1.0.
        GLES20.glUniform1f(filter.uniform1, 1.0f - 0.25f * strength);
        GLES20.glUniform1f(filter.uniform2, 1.0f + 0.15f * strength);
        GLES20.glUniform1f(filter.uniform3, 1.0f - 0.15f * strength);
        GLES20.glUniform1f(filter.uniform4, 1.0f);

        GlErrorChecker.check("glUniform1f: setFilterValue error.");
    }

}
