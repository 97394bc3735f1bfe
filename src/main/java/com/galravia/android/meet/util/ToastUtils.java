/*
 * Shows toasts and keeps at most one dialog on screen, through a single static field. Each
 * dialog-making method builds its dialog and hands it to the private showDialog, which runs
 * dismissDialog first and then stores and shows the new dialog, so a second show replaces the
 * first. The many same-shaped public methods forward to showToast, showLoading, showConfirmDialog,
 * showItemsDialog, showView or dismissDialog. The field keeps the dialog, and the Context it was
 * built with, until a dismiss form runs.
 */
package com.galravia.android.meet.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

/**
 * Short messages and the one dialog shown at a time (loading, confirm, list or a custom view).
 * Showing a dialog closes the one before; each dismiss or cancel form closes the current one.
 */
public class ToastUtils
{
	/**
	 * The dialog last passed to showDialog, or null once dismissDialog has run; it is the only
	 * state the class keeps.
	 */
	private static Dialog dialog;

	public static void showToast(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId)
	{
		// Resolves the string first so that it takes the same short-duration path as the text
		// forms.
		showToast(context, context.getString(resId));
	}

	public static void showToast(Context context, int resId, int duration)
	{
		// The duration goes to Toast unchanged, so it takes Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		Toast.makeText(context, resId, duration).show();
	}

	public static void show(Context context, int resId)
	{
		showToast(context, resId);
	}

	public static void showMessageRes(Context context, int resId)
	{
		showToast(context, resId);
	}

	public static void showShort(Context context, String text)
	{
		showToast(context, text);
	}

	public static void showMessage(Context context, String text)
	{
		showToast(context, text);
	}

	public static void showText(Context context, String text)
	{
		showToast(context, text);
	}

	public static void showTextToast(Context context, String text)
	{
		showToast(context, text);
	}

	private static void showDialog(Dialog newDialog)
	{
		// The order matters: assigning before dismissing would drop the reference to the earlier
		// dialog and leave it open.
		dismissDialog();
		dialog = newDialog;
		dialog.show();
	}

	public static void showLoading(Context context, String message)
	{
		ProgressDialog progress = new ProgressDialog(context);
		progress.setMessage(message);
		// Back does not close it, so it stays up until one of the dismiss forms runs.
		progress.setCancelable(false);
		showDialog(progress);
	}

	public static void show(Context context, String message)
	{
		showLoading(context, message);
	}

	public static void showProgress(Context context, String message)
	{
		showLoading(context, message);
	}

	public static void showProgressDialog(Context context, String message)
	{
		showLoading(context, message);
	}

	public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener)
	{
		// Cancel has a null listener and only closes the dialog, so listener hears OK alone; after
		// either button the field still holds the closed dialog until the next dismiss or show.
		showDialog(new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, null).create());
	}

	public static void showConfirm(Context context, String message, DialogInterface.OnClickListener listener)
	{
		showConfirmDialog(context, message, listener);
	}

	public static void showItemsDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener)
	{
		// A tap on an item calls listener with that item's index and closes the list, as
		// AlertDialog item lists do.
		showDialog(new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).create());
	}

	public static void showListDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener)
	{
		showItemsDialog(context, title, items, listener);
	}

	/**
	 * A dialog holding view; cancelListener (may be null) hears it closed by Back or an outside
	 * touch.
	 */
	public static void showView(Context context, String title, View view, DialogInterface.OnCancelListener cancelListener)
	{
		AlertDialog viewDialog = new AlertDialog.Builder(context).setTitle(title).setView(view).create();
		// Set after create so it reaches the built dialog; a null listener is allowed.
		viewDialog.setOnCancelListener(cancelListener);
		showDialog(viewDialog);
	}

	public static void showViewDialog(Context context, String title, View view)
	{
		showView(context, title, view, null);
	}

	public static void show(Context context, String title, View view)
	{
		showView(context, title, view, null);
	}

	public static void showDialog(Context context, String title, View view)
	{
		showView(context, title, view, null);
	}

	public static void dismissDialog()
	{
		if (dialog != null)
		{
			try
			{
				dialog.dismiss();
			}
			catch (Exception e)
			{
				// the dialog's window went with its activity
				e.printStackTrace();
			}
			// Cleared even when dismiss threw, so later calls don't try the same dialog again.
			dialog = null;
		}
	}

	public static void dismissLoading()
	{
		dismissDialog();
	}

	public static void dismissProgress()
	{
		dismissDialog();
	}

	public static void hideLoading()
	{
		dismissDialog();
	}

	public static void dismiss()
	{
		dismissDialog();
	}

	public static void cancel()
	{
		dismissDialog();
	}

	public static void cancelToast()
	{
		// Closes the current dialog; a toast already shown runs out its own duration.
		dismissDialog();
	}

	public static void reset()
	{
		dismissDialog();
	}
}
