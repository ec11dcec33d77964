package com.jalverix.intensephotoeffect.activity;

import com.jalverix.intensephotoeffect.provider.FileProviderUtils;

/**
 * Adds nothing to FileProviderUtils and only gives the provider its own class name.
 */
public class GenericFileProvider extends FileProviderUtils {
}
