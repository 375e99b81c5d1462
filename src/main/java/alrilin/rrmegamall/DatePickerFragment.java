package alrilin.rrmegamall;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date dialog that opens on today's date. It writes the picked date into the shared glbdtpDate
 * label as dd-MMM-yyyy, with the English month names that ConvertDate reads.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{

    public String textDtpDate;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            // DatePicker months are zero-based, so +1 is added. For example, day 5 with month 2 is
            // parsed as "5-3-<year>" and shown as "05-Mar-<year>".
            Date d = sdf.parse(day + "-" + (month+1) + "-" + year);

            SimpleDateFormat dt = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            String strDate= dt.format(d.getTime());
            // glbdtpDate must be assigned before the dialog is shown. Otherwise the failure is
            // swallowed by the empty catch and nothing is shown.
            GeneralDeclarations.glbdtpDate.setText(strDate);
        }catch (Exception ex){

        }
    }

}
