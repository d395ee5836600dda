/*
 * Declares an empty public class with no fields or methods.
 */
package com.nb.library.fragment;

public class FragmentMarker{
}
