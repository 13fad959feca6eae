/*
 * Holds one string constant, a permission name built from the app's package name, inside a nested
 * permission class.
 */
package com.pelvavik.worldofkingdoms;

/* --------------------------------------------------------------------------
 * Permission names used by the app.
 * --------------------------------------------------------------------------
 */
public final class Manifest
{   
    public static final class permission 
    {
        public static final String C2D_MESSAGE="com.pelvavik.worldofkingdoms.permission.C2D_MESSAGE";
    }
} 
/* EOF */
