/*
 * Runs a mortgage payment calculator screen. Three seek bars (price, down payment percentage,
 * interest) and three bottom pickers (term, payment frequency, amortization) write their values
 * into a lazily created MortgageCalculator. After every change, updateUICalculations reads all
 * values back and reformats the payment and the row labels. onCreateView only looks views up, and
 * onViewCreated then wires the listeners and applies the calculator's values, so setupUI depends
 * on those lookups having run. A banner ad view is built in setupUI, kept hidden until its
 * listener reports a load, and passed the fragment's resume, pause and destroy events.
 */
package com.dorsavik.mobile.android.ui.sections.mortgage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.d;
import com.dorsavik.enums.AmortizationPeriod;
import com.dorsavik.enums.PaymentFrequency;
import com.dorsavik.helpers.FormatHelper;
import com.dorsavik.helpers.RangeHelper;
import com.dorsavik.mobile.android.ui.base.BaseFragment;
import com.dorsavik.mobile.android.ui.views.sub.BottomPickerView;
import com.wall2wallmedia.rentersguide.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class MortgageCalculatorFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Converts between price seek bar positions and prices in both directions, so setting and
     * reading the price stay on the same scale.
     */
    final private RangeHelper rangeHelper = RangeHelper.get();
    private TextView title;
    private View resetButton;
    private ViewGroup mortgageTermLayout;
    private ViewGroup paymentFrequencyLayout;
    private ViewGroup amortizationPeriodLayout;
    private BottomPickerView mortgageTermPicker;
    private BottomPickerView paymentFrequencyPicker;
    private BottomPickerView amortizationPeriodPicker;
    private TextView outputTextView;
    private TextView frequencySelectedTextView;

    // calculation data inputs
    private TextView listPriceTextView;
    private SeekBar priceSeekBar;
    private SeekBar downPaymentSeekBar;
    private TextView downPaymentPercentageTextView;
    private TextView downPaymentValueTextView;
    private SeekBar mortgageInterestSeekBar;
    private TextView mortgageInterestTextView;
    private TextView mortgageTermTextView;
    private TextView paymentFrequencyTextView;
    private TextView amortizationPeriodTextView;
    /**
     * Created on first use by getCalculator. The reset listener reads this field directly; by then
     * resetToDefaultValues in onViewCreated has already gone through getCalculator.
     */
    private MortgageCalculator calculator;

    // Ad Banners
    private PublisherAdView adView;

    private LinearLayout adLayout;
    private View adShadow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it; the container is passed only so the root gets its layout params.
        View view = inflater.inflate(R.layout.fragment_mortgage_calculator,
                container,
                false);

        ImageView backButton = (ImageView) view.findViewById(R.id.actionbar_back_button);
        backButton.setOnClickListener(this);

        // Pickers
        mortgageTermLayout = (ViewGroup) view.findViewById(R.id.mortgage_term);
        mortgageTermPicker = (BottomPickerView) view.findViewById(R.id.mortgage_term_picker);
        paymentFrequencyLayout = (ViewGroup) view.findViewById(R.id.payment_frequency);
        paymentFrequencyPicker = (BottomPickerView) view.findViewById(R.id.payment_frequency_picker);
        amortizationPeriodLayout = (ViewGroup) view.findViewById(R.id.amortization_period);
        amortizationPeriodPicker = (BottomPickerView) view.findViewById(R.id.amortization_period_picker);

        outputTextView = (TextView) view.findViewById(R.id.output);
        frequencySelectedTextView = (TextView) view.findViewById(R.id.payment_frequency_selected);

        listPriceTextView = (TextView) view.findViewById(R.id.list_price_value);
        priceSeekBar = (SeekBar) view.findViewById(R.id.price_seek_bar);

        downPaymentPercentageTextView = (TextView) view.findViewById(R.id.down_payment_percentage);
        downPaymentValueTextView = (TextView) view.findViewById(R.id.down_payment_value);
        downPaymentSeekBar = (SeekBar) view.findViewById(R.id.down_payment_seek_bar);

        mortgageInterestTextView = (TextView) view.findViewById(R.id.mortgage_interest);
        mortgageInterestSeekBar = (SeekBar) view.findViewById(R.id.mortgate_interest_seek_bar);

        mortgageTermTextView = (TextView) view.findViewById(R.id.mortgage_term_value);
        paymentFrequencyTextView = (TextView) view.findViewById(R.id.payment_frequency_value);
        amortizationPeriodTextView = (TextView) view.findViewById(R.id.amortization_period_value);

        title = (TextView) view.findViewById(R.id.actionbar_title);
        resetButton = view.findViewById(R.id.actionbar_right_button);

        adLayout = (LinearLayout) view.findViewById(R.id.ad_layout);
        adShadow = view.findViewById(R.id.shadow);

        return view;
    }

    public MortgageCalculator getCalculator() {
        if (calculator == null) {
            calculator = new MortgageCalculator();
        }
        return calculator;
    }

    /**
     * A calculator set before onViewCreated seeds the controls, because resetToDefaultValues reads
     * its values to position the seek bars.
     */
    public void setCalculator(MortgageCalculator calculator) {
        this.calculator = calculator;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupUI();
        // The listeners are attached first, so each setProgress in resetToDefaultValues that
        // changes a position writes the position's value back into the calculator. For example, an
        // interest of 0.0525 becomes position 52 and then 0.052.
        resetToDefaultValues();
    }

    private void setupUI() {
        title.setText(getActivity().getString(R.string.mortgage_calculator_title));

        View.OnClickListener openPickerRowListener = createOnOpenPickerRowClickListener();

        mortgageTermLayout.setOnClickListener(openPickerRowListener);
        paymentFrequencyLayout.setOnClickListener(openPickerRowListener);
        amortizationPeriodLayout.setOnClickListener(openPickerRowListener);

        BottomPickerView.PickerListener pickerListener = createPickerListener();

        mortgageTermPicker.setListener(pickerListener);
        paymentFrequencyPicker.setListener(pickerListener);
        amortizationPeriodPicker.setListener(pickerListener);

        // Each picker gets its option labels plus the label to show as selected: monthly, 25 years
        // and 5 years here. resetToDefaultValues applies the same defaults again.
        paymentFrequencyPicker.setOptions(PaymentFrequency.getLocalizedValues(getBaseActivity()),
                PaymentFrequency.MONTHLY.getLocalizedName(getBaseActivity()));

        amortizationPeriodPicker.setOptions(AmortizationPeriod.getLocalizedValues(getBaseActivity()),
                AmortizationPeriod.YEARS_25.getLocalizedName(getBaseActivity()));

        mortgageTermPicker.setOptions(createMortgageTermList(),
                getBaseActivity().getResources().getQuantityString(R.plurals.years, 5, 5));

        paymentFrequencyPicker.setTitle("");
        amortizationPeriodPicker.setTitle("");
        mortgageTermPicker.setTitle("");

        SeekBar.OnSeekBarChangeListener listener = createOnSeekBarChangeListener();

        // The seek bar spans positions 0 to the configured maximum, and rangeHelper maps each
        // position to a price.
        priceSeekBar.setMax(getConfiguration().getSearchConfig().getMaxRangeBarValue());
        priceSeekBar.setOnSeekBarChangeListener(listener);
        downPaymentSeekBar.setOnSeekBarChangeListener(listener);
        mortgageInterestSeekBar.setOnSeekBarChangeListener(listener);

        // reset button
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The calculator is reset first, and resetToDefaultValues then copies its values
                // back onto the seek bars and pickers.
                calculator.reset();
                resetToDefaultValues();
            }
        });

        // Loading the ad

        adShadow.setVisibility(View.GONE);
        adLayout.setVisibility(View.GONE);
        // If setupUI runs again for a recreated view, the earlier ad view is still held in this
        // field, so it gets a() before being replaced.
        if (adView != null) {
            adView.a();
        }
        adView = new PublisherAdView(getActivity());
        adView.setAdUnitId((getConfiguration().getConstants().getMortageAdId()));
        adView.setAdSizes(c.a);
        adLayout.addView(adView);

        // to have the ad show only when loaded
        adView.setAdListener(new a_2() {
            @Override
            public void onAdLoaded() {
                adLayout.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        // Start loading the ad.
        adView.a(new d.a_2().a());

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onResume() {
        super.onResume();
        // Passes the resume event on to the ad view, if one was created.
        if (adView != null) {
            adView.c();
        }
    }

    /**
     * Called when leaving the fragment
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onPause() {
        // The ad view is handled before super.onPause, so it is paused while the fragment is still
        // running.
        if (adView != null) {
            adView.b();
        }
        super.onPause();
    }

    /**
     * Called before the fragment is destroyed
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {
        // Handled before super.onDestroy, matching the same call setupUI makes on an ad view it
        // replaces.
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }

    private void resetToDefaultValues() {
        // The list price is cast to int before rangeHelper turns it into a seek bar position.
        priceSeekBar.setProgress(rangeHelper.getPriceRangeValueCondo((int) getCalculator().getListPrice()));
        // Turns the stored fraction into a percent position: 0.2 becomes 20.
        downPaymentSeekBar.setProgress((int) (getCalculator().getDownPaymentRelativeValue() * 100));
        // Interest is stored as a fraction and shown in steps of a tenth of a percent: 0.035
        // becomes position 35.
        mortgageInterestSeekBar.setProgress((int) (getCalculator().getMortgageInterest() * 1000));

        paymentFrequencyPicker.setOptions(PaymentFrequency.getLocalizedValues(getBaseActivity()),
                PaymentFrequency.MONTHLY.getLocalizedName(getBaseActivity()));

        amortizationPeriodPicker.setOptions(AmortizationPeriod.getLocalizedValues(getBaseActivity()),
                AmortizationPeriod.YEARS_25.getLocalizedName(getBaseActivity()));

        mortgageTermPicker.setOptions(createMortgageTermList(),
                getBaseActivity().getResources().getQuantityString(R.plurals.years, 5, 5));

        updateUICalculations();
    }

    /**
     * Called after every seek bar move, picker selection and reset, and it rebuilds every label
     * from the calculator alone, so the screen never keeps its own copy of the values.
     */
    private void updateUICalculations() {
        outputTextView.setText(
                FormatHelper.priceWithCurrencySymbol(getCalculator().calculatePayment(), 2));
        frequencySelectedTextView.setText(
                getCalculator().getPaymentFrequency().getLocalizedName(getBaseActivity()).toUpperCase());

        listPriceTextView.setText(FormatHelper.priceWithCurrencySymbol(getCalculator().getListPrice(), 0));
        downPaymentValueTextView.setText(FormatHelper.priceWithCurrencySymbol(getCalculator().calculateDownPaymentAbsoluteValue(), 2));
        // A fraction of 0.2 is shown as "20.00%". String.format uses the default locale, so the
        // decimal separator can differ.
        downPaymentPercentageTextView.setText(String.format("%4.2f%%", getCalculator().getDownPaymentRelativeValue() * 100));

        // A rate of 0.035 prints as " 3.5%", padded to a width of four.
        mortgageInterestTextView.setText(String.format("%4.1f%%", getCalculator().getMortgageInterest() * 100));

        // The term is passed both as the plural quantity and as the format argument, so a term of
        // 1 picks the singular form and prints "1".
        String years = getResources().getQuantityString(R.plurals.years,
                getCalculator().getMortgageTerm(),
                getCalculator().getMortgageTerm());

        mortgageTermTextView.setText(years);
        paymentFrequencyTextView.setText(getCalculator().getPaymentFrequency().getLocalizedName(getBaseActivity()));

        String amortization = getResources().getQuantityString(R.plurals.years,
                getCalculator().getAmortizationPeriod(),
                getCalculator().getAmortizationPeriod());

        amortizationPeriodTextView.setText(amortization);
    }

    private View.OnClickListener createOnOpenPickerRowClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all three rows and picks the picker to open from the clicked
                // row's id; other ids are ignored.
                switch (v.getId()) {
                    case R.id.mortgage_term:
                        mortgageTermPicker.setVisibility(View.VISIBLE);
                        break;

                    case R.id.payment_frequency:
                        paymentFrequencyPicker.setVisibility(View.VISIBLE);
                        break;

                    case R.id.amortization_period:
                        amortizationPeriodPicker.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
    }

    @SuppressWarnings("CheckReturnValue")
    private SeekBar.OnSeekBarChangeListener createOnSeekBarChangeListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // One listener serves all three bars, so the bar is found by reference to choose
                // which calculator field to update.
                if (seekBar == priceSeekBar) {
                    getCalculator().setListPrice(rangeHelper.convertPriceRangeValueCondo(progress));
                } else if (seekBar == downPaymentSeekBar) {
                    // Position 25 becomes a down payment fraction of 0.25.
                    getCalculator().setDownPaymentRelativeValue(progress / 100.0d);
                } else if (seekBar == mortgageInterestSeekBar) {
                    // Position 45 becomes 0.045, that is 4.5 percent.
                    getCalculator().setMortgageInterest(progress / 1000d);
                }
                // This runs whether or not fromUser is set, so positions set in code also
                // recalculate the output.
                updateUICalculations();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // not used
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // not used
            }
        };
    }

    /**
     * Hides all three pickers, since a selection or cancel does not track which one was open.
     */
    private void closePickers() {
        mortgageTermPicker.setVisibility(View.GONE);
        paymentFrequencyPicker.setVisibility(View.GONE);
        amortizationPeriodPicker.setVisibility(View.GONE);
    }

    private BottomPickerView.PickerListener createPickerListener() {
        return new BottomPickerView.PickerListener() {
            @Override
            public void onSelected(BottomPickerView view, int position, boolean fromUser) {
                if (view == mortgageTermPicker) {
                    // Position 0 is the "1 year" label from createMortgageTermList, so position +
                    // 1 gives the term in years.
                    getCalculator().setMortgageTerm(position + 1);
                } else if (view == paymentFrequencyPicker) {
                    // The position indexes PaymentFrequency.values(), so the labels given to
                    // setOptions must list the frequencies in that same order.
                    getCalculator().setPaymentFrequency(PaymentFrequency.values()[position]);
                } else if (view == amortizationPeriodPicker) {
                    // Only the number of years is stored, taken from the enum constant at that
                    // position.
                    getCalculator().setAmortizationPeriod(AmortizationPeriod.values()[position].getYears());
                }
                updateUICalculations();
                // The pickers close only after the labels are refreshed, so the new value is
                // already shown when the picker disappears.
                closePickers();
            }

            @Override
            public void onCanceled(BottomPickerView view) {
                // Cancelling leaves the calculator unchanged and just hides the pickers.
                closePickers();
            }
        };
    }

    /**
     * Builds ten labels for 1 to 10 years; index i - 1 holds i years, which onSelected relies on
     * when it adds one to the position.
     */
    private List<String> createMortgageTermList() {
        List<String> items = new ArrayList<>();

        for (int i = 1; i <= 10; i++) {
            items.add(getBaseActivity().getResources().getQuantityString(R.plurals.years, i, i));
        }

        return items;
    }

    @Override
    public void onClick(View view) {
        // The fragment itself listens only on the back button, which closes the host activity; any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.actionbar_back_button:
                getActivity().finish();
        }
    }

}
