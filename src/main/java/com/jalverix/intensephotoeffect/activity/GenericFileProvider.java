package com.jalverix.intensephotoeffect.activity;

import androidx.core.content.FileProvider;

/**
 * Adds nothing to FileProvider and only gives the provider its own class name.
 */
public class GenericFileProvider extends FileProvider {
}
