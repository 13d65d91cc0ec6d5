/*
 * Declares an empty package-private class that has no fields or methods.
 */
package com.star.video.vlogstar.editor.ui.widget;

class UnusedHolderTwo {
}
