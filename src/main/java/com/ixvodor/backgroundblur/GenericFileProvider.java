/*
 * Subclasses the AndroidX FileProvider without adding or overriding anything.
 */
package com.ixvodor.backgroundblur;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
