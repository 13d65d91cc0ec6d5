/*
 * Holds four uniform locations of one filter program; they stay 0 until assigned.
 */
package unnamed;

/** The locations of the four uniforms of a filter program that FilterValueUpdater sets from a strength. */
class FilterParams {
    int uniform1;
    int uniform2;
    int uniform3;
    int uniform4;
}
