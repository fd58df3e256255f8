/*
 * Declares a photo-view type with no members of its own.
 */
package com.dorrilor.android.bclient.photoview;

public interface IPhotoView {

}
