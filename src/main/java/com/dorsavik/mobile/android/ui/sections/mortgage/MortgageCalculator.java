/*
 * Holds the inputs of a mortgage estimate and computes its payments. Every setter stores its
 * value, marks the object changed and notifies observers, so views can recompute on each edit. The
 * constructor calls reset, which applies the default values through those same setters.
 * calculatePayment takes the monthly payment, computed with interest compounded twice a year, and
 * scales it by the chosen payment frequency's multiplier.
 */
package com.dorsavik.mobile.android.ui.sections.mortgage;

import com.dorsavik.enums.PaymentFrequency;

import java.util.Observable;

public class MortgageCalculator extends Observable {

    /**
     * Stored as a fraction of list price, not as an amount.
     */
    public static final double DOWN_PAYMENT_DEFAULT = 0.2;//20%
    public static final int LIST_PRICE_DEFAULT = 500000;
    public static final double MORTGAGE_INTEREST_DEFAULT = 0.035;//3.5%
    public static final int AMORTIZATION_PERIOD_YEARS_COUNT = 10;
    public static final int AMORTIZATION_PERIOD_DEFAULT = 25;//25 years
    public static final int MORTGAGE_TERM_DEFAULT = 5;//5 years
    private double listPrice;
    /**
     * Fraction of list price, e.g. 0.2 for 20%.
     */
    private double downPaymentRelativeValue;
    private double mortgageInterest;
    private int amortizationPeriod;
    private int mortgageTerm;
    private PaymentFrequency paymentFrequency;

    public MortgageCalculator() {
        reset();
    }

    public double getListPrice() {
        return listPrice;
    }

    public void setListPrice(double listPrice) {
        this.listPrice = listPrice;
        setChanged();
        notifyObservers();
    }

    public double getMortgageInterest() {
        return mortgageInterest;
    }

    public void setMortgageInterest(double mortgageInterest) {
        this.mortgageInterest = mortgageInterest;
        setChanged();
        notifyObservers();
    }

    public int getAmortizationPeriod() {
        return amortizationPeriod;
    }

    public void setAmortizationPeriod(int amortizationPeriod) {
        this.amortizationPeriod = amortizationPeriod;
        setChanged();
        notifyObservers();
    }

    public int getMortgageTerm() {
        return mortgageTerm;
    }

    public void setMortgageTerm(int mortgageTerm) {
        this.mortgageTerm = mortgageTerm;
        setChanged();
        notifyObservers();
    }

    public double getDownPaymentRelativeValue() {
        return downPaymentRelativeValue;
    }

    public void setDownPaymentRelativeValue(double downPaymentRelativeValue) {
        this.downPaymentRelativeValue = downPaymentRelativeValue;
        setChanged();
        notifyObservers();
    }

    public PaymentFrequency getPaymentFrequency() {
        return paymentFrequency;
    }

    public void setPaymentFrequency(PaymentFrequency paymentFrequency) {
        this.paymentFrequency = paymentFrequency;
        setChanged();
        notifyObservers();
    }


    public double calculateDownPaymentAbsoluteValue() {
        // With the defaults this gives 0.2 * 500000 = 100000.
        return downPaymentRelativeValue * listPrice;
    }

    public double calculatePayment() {
        // Throws NullPointerException if paymentFrequency was set to null; reset always sets
        // MONTHLY.
        return calculateMonthlyPayment() * paymentFrequency.getMultiplier();
    }

    private double calculatePrincipal() {
        // The amount borrowed, e.g. 500000 - 100000 = 400000 with the defaults.
        return listPrice - calculateDownPaymentAbsoluteValue();
    }

    /**
     * Monthly payment with the interest compounded twice a year:
     * P = principal amount borrowed
     * R = monthly interest rate in decimal form = (1 + mortgageInterest / 2)^(1/6) - 1
     * N = total number of monthly payments = amortization period * 12
     * M = monthly payment
     * M = P * (R / { 1 - (1 + R)^-N }), where (1 + R)^-N = (1 + mortgageInterest / 2)^(-2 * amortization period).
     */
    private double calculateMonthlyPayment() {
        double mortgageInterestRate = mortgageInterest;
        double effectivePeriod = 2;
        // The monthly rate equivalent to half the annual rate per half year: for 3.5%,
        // 1.0175^(1/6) - 1 is about 0.002896.
        double R = Math.pow((1 + mortgageInterestRate / effectivePeriod), (1 / 6d)) - 1;
        // Negative number of half-year periods, e.g. -50 for 25 years; (1 + R)^-300 equals
        // 1.0175^-50 because (1 + R)^6 = 1.0175.
        double N = (-1) * effectivePeriod * amortizationPeriod;
        // With the defaults, 1 - 1.0175^-50 is about 1 - 0.4200 = 0.5800.
        double denominator = 1 - Math.pow((1 + mortgageInterestRate / effectivePeriod), N);
        // Defaults give 400000 * 0.002896 / 0.5800, about 1997 a month. Zero interest or a zero
        // amortization period makes the denominator 0, and a negative period makes it negative;
        // both return 0 instead of dividing.
        return denominator > 0 ? calculatePrincipal() * R / denominator : 0d;
    }

    /**
     * Each setter call notifies observers separately, so a reset delivers six notifications, one
     * per field.
     */
    public void reset() {
        setListPrice(LIST_PRICE_DEFAULT);
        setDownPaymentRelativeValue(DOWN_PAYMENT_DEFAULT);
        setMortgageInterest(MORTGAGE_INTEREST_DEFAULT);
        setAmortizationPeriod(AMORTIZATION_PERIOD_DEFAULT);
        setMortgageTerm(MORTGAGE_TERM_DEFAULT);
        setPaymentFrequency(PaymentFrequency.MONTHLY);
    }
}
