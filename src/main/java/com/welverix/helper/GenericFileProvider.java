/*
 * Subclasses the androidx FileProvider unchanged, giving the app its own provider class to declare
 * in the manifest for sharing file content URIs.
 */
package com.welverix.helper;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
