// Stand-in for the Google Play Billing Library (com.android.billingclient.api.Purchase): a purchase
// the user owns. The app only passes purchases on (serialised), so only a few read-only getters are
// here. Nothing in the stand-in creates purchases: the constructor is package-private so that only
// test code placed in this package can create one (see BillingClient.ownedPurchases).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
  final String productType;
  private final String productId;
  private final String purchaseToken;
  private volatile boolean acknowledged;

  Purchase(String productType, String productId, String purchaseToken) {
    this.productType = productType;
    this.productId = productId;
    this.purchaseToken = purchaseToken;
  }

  public List<String> getProducts() {
    return Collections.singletonList(productId);
  }

  public String getPurchaseToken() {
    return purchaseToken;
  }

  public boolean isAcknowledged() {
    return acknowledged;
  }

  void acknowledge() {
    acknowledged = true;
  }

  @Override
  public String toString() {
    return "Purchase{product='" + productId + "', purchaseToken='" + purchaseToken + "', acknowledged=" + acknowledged + "}";
  }
}
