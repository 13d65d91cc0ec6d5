/*
 * Implements Callback without declaring any members of its own.
 */
package com.star.video.vlogstar.editor.ui.activity;

import unnamed.Callback;

class NoOpCallback implements Callback {
}
