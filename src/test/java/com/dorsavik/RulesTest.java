/*
 * Exercises the app's helpers, singletons and calculators directly, with no screens or server
 * involved. It covers the encryption format shared with the backend, how search filters become a
 * query and a badge count, and the payment, amenity, session, formatting and slider rules. Each
 * test builds or fetches its object, sets inputs, and asserts on returned values. The current
 * target is static application state that several of these helpers read. It is reset to Renter
 * before every test, and the one test that switches it restores it.
 */
package com.dorsavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorsavik.api.builder.RequestBuilder;
import com.dorsavik.api.models.Amenity;
import com.dorsavik.api.models.User;
import com.dorsavik.core.controller.PreferencesController;
import com.dorsavik.core.services.AmenitiesProvider;
import com.dorsavik.core.services.Encryptor;
import com.dorsavik.core.services.SessionService;
import com.dorsavik.enums.PaymentFrequency;
import com.dorsavik.enums.searchfilter.Bath;
import com.dorsavik.enums.searchfilter.Bedroom;
import com.dorsavik.enums.searchfilter.HomeType;
import com.dorsavik.enums.searchfilter.PetsAllowed;
import com.dorsavik.enums.searchfilter.SearchFilterParams;
import com.dorsavik.helpers.AdHelper;
import com.dorsavik.helpers.FormatHelper;
import com.dorsavik.helpers.RangeHelper;
import com.dorsavik.main.RenterApplication;
import com.dorsavik.mobile.android.ui.sections.mortgage.MortgageCalculator;
import com.dorsavik.targets.Target;
import com.twitter.TweetLengthCounter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Rules the jobs rest on that the screen tests cannot see; needs no server. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Runs before each test so that target-dependent results such as
     * SearchFilterParams.getDefault() and RangeHelper.convertPriceRangeValue start from Renter,
     * even if an earlier test left another target set.
     */
    @Before
    public void renterTarget() {
        RenterApplication.setCurrentTarget(Target.Renter);
    }

    /** Request bodies and stored values are encrypted with the key the backend shares. */
    @Test
    public void encryptionRoundTripsAndTheBackendCanReadIt() throws Exception {
        // The accented letters check that both sides use UTF-8. A text longer than 16 bytes spans
        // several AES blocks, so CBC chaining and padding are both exercised.
        String clear = "pässwörd & more than one AES block of text";
        String sealed = Encryptor.get().encrypt(clear);
        // The encrypted form must not leak the clear text; only the non-ASCII word is checked.
        assertFalse(sealed.contains("pässwörd"));
        assertEquals(clear, Encryptor.get().decrypt(sealed));

        // The backend decrypts with encryption.key from backend.properties and the fixed IV.
        Properties settings = new Properties();
        // The path is relative to the working directory, so the test must run from the module root
        // for this file to be found.
        settings.load(new FileInputStream("src/main/assets/backend.properties"));
        // Decrypts with the standard JDK cipher rather than Encryptor, which proves the format
        // matches what a server using the same key, IV and padding expects.
        Cipher server = Cipher.getInstance("AES/CBC/PKCS5Padding");
        server.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(Base64.getDecoder().decode(settings.getProperty("encryption.key").trim()), "AES"),
                new IvParameterSpec(Base64.getDecoder().decode("kPqqkkz5SgrdD6xSvFXzZQ==")));
        // The MIME decoder tolerates line breaks inside the Base64 text, which the basic decoder
        // would reject.
        byte[] opened = server.doFinal(Base64.getMimeDecoder().decode(sealed));
        assertEquals(clear, new String(opened, StandardCharsets.UTF_8));

        // Not a cipher text: null instead of a throw.
        assertNull(Encryptor.get().decrypt("bm90IGEgY2lwaGVyIHRleHQ="));
    }

    /** The search query carries exactly the chosen filters, each in the form the backend reads. */
    @Test
    public void searchQueryCarriesTheChosenFilters() {
        // A fresh default set of filters, so no earlier test's changes leak into this one.
        SearchFilterParams params = SearchFilterParams.getDefault();
        String plain = new RequestBuilder().build(params).toString();
        // The message argument prints the whole query on failure.
        assertTrue(plain, plain.startsWith("apikey="));
        assertTrue(plain, plain.contains("&pricemin=0"));
        // The default range has a lower bound but no upper one, so only pricemin=0 appears.
        assertFalse("the top of the range is open", plain.contains("pricemax"));
        assertFalse(plain.contains("propertytype") || plain.contains("beds") || plain.contains("baths")
                || plain.contains("petfriendly") || plain.contains("furnished") || plain.contains("features"));
        // In the default query the limit is the last parameter; later appends such as orderby and
        // start come after it.
        assertTrue(plain, plain.endsWith("&limit=75"));

        // Sets one value in every filter group so each mapping to its query form is checked at
        // once.
        params.setPriceFrom(1000);
        params.setPriceTo(2500);
        params.getHomeTypes().clear();
        params.getHomeTypes().addAll(Arrays.asList(HomeType.Detached, HomeType.TownHouse));
        params.setBedrooms(Arrays.asList(Bedroom.STUDIO, Bedroom.TWOBEDSPLUS, Bedroom.FOURBEDSPLUS));
        params.setBathroom(Bath.TWOPLUS);
        params.setPetsAllowed(PetsAllowed.NO);
        params.setFurnished(true);
        params.setWithPhotos(true);
        params.setHasWasherDryer(true);
        // Ordering and paging are appended after build, as separate steps on the same builder.
        RequestBuilder builder = new RequestBuilder().build(params);
        builder.appendOrderBy("pricedesc");
        builder.appendStart(40);
        String query = builder.toString();
        // Shows the value mappings. Bedroom.STUDIO becomes 0.5, TWOBEDSPLUS becomes 2.0,
        // FOURBEDSPLUS becomes 4+, Bath.TWOPLUS becomes 2, PetsAllowed.NO becomes
        // petfriendly=false, and washer/dryer becomes feature 47, the same ID the amenities test
        // resolves to "Washer / Dryer". Only presence is asserted, not order.
        for (String part : new String[] {"&pricemin=1000", "&pricemax=2500", "&propertytype[]=Detached",
                "&propertytype[]=Townhouse", "&beds[]=0.5", "&beds[]=2.0", "&beds[]=4+", "&baths[]=2",
                "&petfriendly=false", "&furnished=true", "&adswithphotos=true", "&features[]=47",
                "&orderby=pricedesc", "&start=40"}) {
            assertTrue(part + " missing in " + query, query.contains(part));
        }
    }

    /** The filter badge counts each changed group once, against the target's defaults. */
    @Test
    public void filtersCountCountsEachChangedGroupOnce() {
        // The count is only recomputed by updateFiltersCount, so it is called after each batch of
        // changes before reading the count.
        SearchFilterParams params = SearchFilterParams.getDefault();
        params.updateFiltersCount();
        assertEquals(0, params.getFiltersCount());

        // Price from and price to form one group, so together they add 1. Bedrooms, bathrooms and
        // furnished add 1 each, giving 4.
        params.setPriceFrom(500);
        params.setPriceTo(1500);
        params.setBedrooms(Arrays.asList(Bedroom.ONEBEDPLUS));
        params.setBathroom(Bath.ONEPLUS);
        params.setFurnished(true);
        params.updateFiltersCount();
        assertEquals(4, params.getFiltersCount());

        // Replacing the default home types with Loft changes one more group: 4 + 1 = 5.
        params.getHomeTypes().clear();
        params.getHomeTypes().add(HomeType.Loft);
        params.updateFiltersCount();
        assertEquals(5, params.getFiltersCount());
    }

    /** Canadian mortgage: interest compounded half-yearly, payment scaled to each frequency. */
    @Test
    public void mortgagePaymentForEachFrequency() {
        MortgageCalculator calculator = new MortgageCalculator();
        // 125000 list price with 20% down gives 25000 down and 100000 borrowed, at 6% a year over
        // 25 years.
        calculator.setListPrice(125000);
        calculator.setDownPaymentRelativeValue(0.2);
        calculator.setMortgageInterest(0.06);
        calculator.setAmortizationPeriod(25);
        assertEquals(25000, calculator.calculateDownPaymentAbsoluteValue(), 0.001);
        double monthly = calculator.calculatePayment();
        // With half-yearly compounding, 3% per half year is (1.03)^(1/6) − 1 ≈ 0.49386% a month,
        // which over 300 payments gives about 639.81.
        assertEquals(639.81, monthly, 0.01);

        // Ordinary frequencies spread the same yearly total. 639.81 × 12 ≈ 7677.72, so the
        // bi-weekly payment is about 7677.72 / 26 ≈ 295.30.
        double yearly = monthly * 12;
        calculator.setPaymentFrequency(PaymentFrequency.BI_WEEKLY);
        assertEquals(yearly, calculator.calculatePayment() * 26, 0.001);
        calculator.setPaymentFrequency(PaymentFrequency.WEEKLY);
        assertEquals(yearly, calculator.calculatePayment() * 52, 0.001);
        calculator.setPaymentFrequency(PaymentFrequency.SEMI_MONTHLY);
        assertEquals(yearly, calculator.calculatePayment() * 24, 0.001);
        calculator.setPaymentFrequency(PaymentFrequency.ACCELERATED_BI_WEEKLY);
        // Accelerated frequencies divide the monthly payment instead, about 319.90 bi-weekly and
        // 159.95 weekly, so more is paid each year.
        assertEquals(monthly / 2, calculator.calculatePayment(), 0.001);
        calculator.setPaymentFrequency(PaymentFrequency.ACCELERATED_WEEKLY);
        assertEquals(monthly / 4, calculator.calculatePayment(), 0.001);

        // No interest: 0 rather than a division by zero.
        calculator.setMortgageInterest(0);
        // The zero-interest check runs with ACCELERATED_WEEKLY still set from the step above.
        assertEquals(0, calculator.calculatePayment(), 0);
    }

    /** Amenities offered when posting: the CSV's flag columns, per home type, by header name. */
    @Test
    public void amenitiesFollowTheHomeTypeColumns() {
        AmenitiesProvider provider = AmenitiesProvider.get();
        // The total counts every amenity, including ones never offered for any home type.
        assertEquals(19, provider.getAllAmenities().size());
        for (HomeType type : Target.getPostListingHomeTypes()) {
            List<Amenity> offered = provider.getAmenitiesByHomeTypeExcludeDefault(type);
            // Each home type offered when posting gets the same 13 amenities. Air Conditioning is
            // among them and Heat is not.
            assertEquals(type.name(), 13, offered.size());
            assertTrue(offered.contains(provider.getAmenityByName("Air Conditioning")));
            assertFalse(offered.contains(provider.getAmenityByName("Heat")));
        }
        // PentHouse has no amenities offered.
        assertTrue(provider.getAmenitiesByHomeTypeExcludeDefault(HomeType.PentHouse).isEmpty());
        assertEquals("Washer / Dryer", provider.getAmenityByID(47).getName());
        assertEquals("Meublé", provider.getFurnishedAmenity().getNameFrench());
        assertTrue(provider.getDefaultAmenities().isEmpty());
    }

    /** A signed-in session lasts until the server's expiry date (dd/MM/yyyy), then ends. */
    @Test
    public void sessionIsActiveUntilItsExpiryDate() {
        // SessionService is a shared singleton, so it is cleared first to drop anything an earlier
        // test stored.
        SessionService session = SessionService.get();
        session.clear();
        assertFalse(session.isActive());

        // Expiry dates are formatted with FormatHelper.DATE_FORMAT, which has no time part, so one
        // day ahead is the nearest future date it can express.
        long day = 24L * 3600 * 1000;
        User user = new User();
        user.setEmail("a@b.ca");
        session.setTokenexpires(FormatHelper.DATE_FORMAT.format(new Date(System.currentTimeMillis() + day)));
        session.setUser(user);
        assertTrue(session.isAuthorized());

        // Two days back makes sure the date is strictly before today, whatever time of day the
        // test runs.
        session.setTokenexpires(FormatHelper.DATE_FORMAT.format(new Date(System.currentTimeMillis() - 2 * day)));
        assertFalse(session.isActive());
        assertFalse(session.isAuthorized());
        // A date the format cannot parse ends the session rather than keeping it alive.
        session.setTokenexpires("2030-01-01T00:00:00");
        assertFalse("unreadable date", session.isActive());

        // Stores a valid expiry and a token first, so the clear below has something to remove.
        session.setTokenexpires(FormatHelper.DATE_FORMAT.format(new Date(System.currentTimeMillis() + day)));
        session.setAuthtoken("token");
        session.clear();
        assertFalse(session.isAuthorized());
        // Clearing the session also removes the token and its expiry from the stored preferences,
        // not just the in-memory session.
        assertNull(PreferencesController.get().getAuthToken());
        assertNull(PreferencesController.get().getAuthTokenExpirationDate());
    }

    /** A tweet's length counts code points after NFC, and each link at its fixed t.co length. */
    @Test
    public void tweetLengthCountsEachLinkAtItsFixedLength() {
        TweetLengthCounter counter = new TweetLengthCounter();
        assertEquals(5, counter.weightedLength("hello"));
        // "e" followed by a combining acute accent becomes the single letter "é" under NFC, so the
        // four letters count as 4.
        assertEquals(4, counter.weightedLength("cafe\u0301"));
        // One emoji written as two UTF-16 chars is one code point and counts as 1.
        assertEquals(1, counter.weightedLength("\uD83C\uDFE0"));
        String longUrl = "http://example.com/listing/123456789/a-long-title-for-the-home";
        // 5 for "Home " plus 23 for the long link, whatever its real length.
        assertEquals(5 + 23, counter.weightedLength("Home " + longUrl));
        // A link that is already short also counts 23: 5 + 23 + 4 for " at " + 23 = 55.
        assertEquals(5 + 23 + 4 + 23, counter.weightedLength("Home " + longUrl + " at https://t.co/x"));
        // A link without a scheme is still recognised and counts 23 after the 4 characters of "see
        // ".
        assertEquals(4 + 23, counter.weightedLength("see example.com/" + "a".repeat(40)));
    }

    /** Short price labels, currency placement per language, and the profile's date order. */
    @Test
    public void pricesAndServerDatesAreFormatted() {
        assertEquals("2M", AdHelper.getTruncatedPrice(2000000));
        // 1256000 gives "1.25M", not "1.26M", so extra digits are cut off rather than rounded.
        assertEquals("1.25M", AdHelper.getTruncatedPrice(1256000));
        // 2500 gives "2K" for the same reason.
        assertEquals("2K", AdHelper.getTruncatedPrice(2500));
        // 1000 itself stays unshortened, so only values above it become K.
        assertEquals("1000", AdHelper.getTruncatedPrice(1000));
        // Negative prices come out as "0".
        assertEquals("0", AdHelper.getTruncatedPrice(-5));
        // In the default English locale the symbol comes first and thousands are grouped with
        // commas.
        assertEquals("$500,000", FormatHelper.priceWithCurrencySymbol(500000d, 0));
        assertEquals("12", FormatHelper.stringWithoutDecimal(12.0));

        // The server sends the birthday as MM/dd/yyyy; the profile shows and sends back dd/MM/yyyy.
        assertEquals("31/12/1990", FormatHelper.hackServerDateString("12/31/1990"));
        assertEquals("12/31/1990", FormatHelper.reHackServerDateString("31/12/1990"));
        assertEquals("", FormatHelper.hackServerDateString(""));
        // Text that is not a date becomes an empty string rather than an error.
        assertEquals("", FormatHelper.reHackServerDateString("garbage"));

        // Switching the qualifiers to French changes the locale the helpers read. The suffix
        // becomes lower case and the currency symbol moves after the number.
        RuntimeEnvironment.setQualifiers("fr");
        assertEquals("2k", AdHelper.getTruncatedPrice(2500));
        assertTrue(FormatHelper.priceWithCurrencySymbol(500000d, 0).endsWith("$"));
    }

    /** The condo price slider: 10k steps to 700k, 25k steps to 1M, then 100k; and back. */
    @Test
    public void condoPriceSliderMapsPositionsAndBack() {
        // Positions 0 to 70 step by 10000, so 70 gives 700000.
        assertEquals(700000, RangeHelper.convertPriceRangeValueCondo(70));
        // From 70 to 82 each step adds 25000: 700000 + 6 × 25000 = 850000 at 76, and 1000000 at
        // 82.
        assertEquals(850000, RangeHelper.convertPriceRangeValueCondo(76));
        assertEquals(1000000, RangeHelper.convertPriceRangeValueCondo(82));
        // Above 82 each step adds 100000: 1000000 + 8 × 100000 = 1800000 at 90.
        assertEquals(1800000, RangeHelper.convertPriceRangeValueCondo(90));
        // The chosen positions sit on both sides of each boundary, so converting there and back
        // must land on the same position.
        for (int position : new int[] {0, 70, 71, 82, 83, 120}) {
            assertEquals(position, RangeHelper.getPriceRangeValueCondo(RangeHelper.convertPriceRangeValueCondo(position)));
        }
        // A price between steps maps back to the step below it: 860000 is above 850000 and below
        // 875000, so it gives 76.
        assertEquals(76, RangeHelper.getPriceRangeValueCondo(860000));
        // The generic converter follows the current target. Under Condo, position 82 matches the
        // condo scale.
        RenterApplication.setCurrentTarget(Target.Condo);
        assertEquals(1000000, RangeHelper.convertPriceRangeValue(82));
        // Restores the Renter target, under which the same converter uses another scale: position
        // 30 gives 1500.
        RenterApplication.setCurrentTarget(Target.Renter);
        assertEquals(1500, RangeHelper.convertPriceRangeValue(30));
    }
}
