// Test code, not a stand-in: plays a user who has paid, by filling the Play Billing stand-in's owned
// purchases through its package-private seam. Only tests use it.
package com.android.billingclient.api;

public final class PaidUser {

  private PaidUser() {
  }

  public static void owns(String productType, String productId, String purchaseToken) {
    BillingClient.ownedPurchases.add(new Purchase(productType, productId, purchaseToken));
  }

  public static void clear() {
    BillingClient.ownedPurchases.clear();
  }
}
