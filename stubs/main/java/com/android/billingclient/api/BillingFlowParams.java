// Stand-in for the Google Play Billing Library (com.android.billingclient.api.BillingFlowParams):
// what a purchase flow is launched for. Only the members the app calls.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
  final List<ProductDetailsParams> productDetailsParamsList;
  final String obfuscatedAccountId;
  final String obfuscatedProfileId;
  final SubscriptionUpdateParams subscriptionUpdateParams;

  private BillingFlowParams(Builder builder) {
    this.productDetailsParamsList = builder.productDetailsParamsList;
    this.obfuscatedAccountId = builder.obfuscatedAccountId;
    this.obfuscatedProfileId = builder.obfuscatedProfileId;
    this.subscriptionUpdateParams = builder.subscriptionUpdateParams;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    private List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
    private String obfuscatedAccountId;
    private String obfuscatedProfileId;
    private SubscriptionUpdateParams subscriptionUpdateParams;

    private Builder() {
    }

    public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
      this.productDetailsParamsList = new ArrayList<>(productDetailsParamsList);
      return this;
    }

    public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
      this.obfuscatedAccountId = obfuscatedAccountId;
      return this;
    }

    public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
      this.obfuscatedProfileId = obfuscatedProfileId;
      return this;
    }

    public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams subscriptionUpdateParams) {
      this.subscriptionUpdateParams = subscriptionUpdateParams;
      return this;
    }

    public BillingFlowParams build() {
      return new BillingFlowParams(this);
    }
  }

  public static final class ProductDetailsParams {
    final ProductDetails productDetails;
    final String offerToken;

    private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
      this.productDetails = productDetails;
      this.offerToken = offerToken;
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public static final class Builder {
      private ProductDetails productDetails;
      private String offerToken;

      private Builder() {
      }

      public Builder setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
        return this;
      }

      public Builder setOfferToken(String offerToken) {
        this.offerToken = offerToken;
        return this;
      }

      /**
       * Null product details or a subscription without an offer token pass here, unlike Play
       * Billing, whose build throws for them.
       */
      public ProductDetailsParams build() {
        return new ProductDetailsParams(productDetails, offerToken);
      }
    }
  }

  public static final class SubscriptionUpdateParams {
    final String oldPurchaseToken;
    final int subscriptionReplacementMode;

    private SubscriptionUpdateParams(String oldPurchaseToken, int subscriptionReplacementMode) {
      this.oldPurchaseToken = oldPurchaseToken;
      this.subscriptionReplacementMode = subscriptionReplacementMode;
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public static final class Builder {
      private String oldPurchaseToken;
      private int subscriptionReplacementMode;

      private Builder() {
      }

      public Builder setOldPurchaseToken(String oldPurchaseToken) {
        this.oldPurchaseToken = oldPurchaseToken;
        return this;
      }

      public Builder setSubscriptionReplacementMode(int subscriptionReplacementMode) {
        this.subscriptionReplacementMode = subscriptionReplacementMode;
        return this;
      }

      public SubscriptionUpdateParams build() {
        return new SubscriptionUpdateParams(oldPurchaseToken, subscriptionReplacementMode);
      }
    }
  }
}
