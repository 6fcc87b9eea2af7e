/*
 * Stand-in for the microwave-style TimePickerDialogFragment of com.icechen1.microwavetimepicker
 * (not served on Maven Central). It is a small support DialogFragment around a TimePicker: the
 * hours and minutes chosen are handed to onDialogTimeSet of its handler, which is the target
 * fragment, else the parent fragment, else the activity, whichever implements
 * TimePickerDialogHandler.
 */
package com.icechen1.microwavetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TimePicker;

/**
 * Picks a span of hours and minutes (from 0:00). Argument "hours_24": show 24 hours.
 */
@SuppressWarnings("deprecation")
public class TimePickerDialogFragment extends DialogFragment {

    /**
     * Told the hours and minutes the user set.
     */
    public interface TimePickerDialogHandler {
        void onDialogTimeSet(int hourOfDay, int minute);
    }

    public static TimePickerDialogFragment newInstance() {
        return new TimePickerDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final TimePicker picker = new TimePicker(getActivity());
        final Bundle args = getArguments();
        picker.setIs24HourView(args == null || args.getBoolean("hours_24", true));
        picker.setCurrentHour(0);
        picker.setCurrentMinute(0);
        return new AlertDialog.Builder(getActivity()).setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        final TimePickerDialogHandler handler = getHandler();
                        if (handler != null) {
                            handler.onDialogTimeSet(picker.getCurrentHour(),
                                    picker.getCurrentMinute());
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null).create();
    }

    private TimePickerDialogHandler getHandler() {
        final Fragment target = getTargetFragment();
        if (target instanceof TimePickerDialogHandler) {
            return (TimePickerDialogHandler)target;
        }
        if (getParentFragment() instanceof TimePickerDialogHandler) {
            return (TimePickerDialogHandler)getParentFragment();
        }
        if (getActivity() instanceof TimePickerDialogHandler) {
            return (TimePickerDialogHandler)getActivity();
        }
        return null;
    }
}
