/*
 * Dialog button handler that builds a store URL for the package id given in the call and passes it
 * to GooglePlayUtils.verifyPlayLink.
 */
package com.lorlalin.grid;

import android.content.DialogInterface;

import com.common.store.GooglePlayUtils;

/**
 * 打开Instagram
 */
class InstagramOpenListener implements DialogInterface.OnClickListener {
  final ShareActivity activity;

  InstagramOpenListener(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    GooglePlayUtils.verifyPlayLink(activity, GooglePlayUtils.getPlayStoreUrl("com.instagram.android"));
  }
}
