package com.minoza.carmozo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.minoza.carmozo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 54;
  public static final String VERSION_NAME = "1.1.5";
  public static final boolean payTMProdEnabled = true;
  public static final String MERCHANT_FURL = "https://www.payumoney.com/mobileapp/payumoney/failure.php";
  public static final String MERCHANT_SURL = "https://www.payumoney.com/mobileapp/payumoney/success.php";
  public static final String MERCHANT_CHECKSUM_GEN_URL = "https://server.app.example/external/payments/paytm/generateChecksum.php";
  public static final String MERCHANT_CHECKSUM_VERIFY_URL = "https://server.app.example/external/payments/paytm/verifyChecksum.php";
  public static final String PAYTM_MERCHANT_ID = "YOUR_PAYTM_MERCHANT_ID";
  public static final String PAYTM_MERCHANT_KEY = "YOUR_PAYTM_MERCHANT_KEY";
  public static final String PAYTM_MERCHANT_WEBSITE = "YOUR_PAYTM_MERCHANT_WEBSITE";
  public static final String PAYTM_MERCHANT_INDUSTRY_TYPE = "Retail115";
  public static final String PAYTM_MERCHANT_CHANNEL_ID = "WAP";
  public static final String PAYTM_MERCHANT_THEME = "merchant";
  public static final String BASE_URL = "https://server.app.example/";
}
