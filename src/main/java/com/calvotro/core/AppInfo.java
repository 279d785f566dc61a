/*
 * Mutable record of an app's listing: identity, review state, per-area read and write permissions,
 * display and support details, and pricing lists. Fields are public and boxed, so unset flags are
 * null rather than false. The copy constructor is the only logic, and AndroidAppInfo chains into
 * it before copying its own fields.
 */
package com.calvotro.core;

import com.calvotro.core.api.pricing.AppMetered;
import com.calvotro.core.api.pricing.AppSubscription;

import java.util.ArrayList;
import java.util.List;

public class AppInfo {
    public String uuid;
    public String name;
    public String activationUrl;
    public String siteUrl;
    public String description;
    public Integer sortOrder;
    public Long installCount;
    public Boolean systemApp;
    public Boolean approved;
    public Boolean approvalRequested;
    public Boolean published;
    public String rejectionReason;

    // user permissions
    public Boolean permissionMerchantRead;
    public Boolean permissionMerchantWrite;
    public Boolean permissionCustomersRead;
    public Boolean permissionCustomersWrite;
    public Boolean permissionInventoryRead;
    public Boolean permissionInventoryWrite;
    public Boolean permissionOrdersRead;
    public Boolean permissionOrdersWrite;
    public Boolean permissionPaymentsRead;
    public Boolean permissionPaymentsWrite;
    public Boolean permissionEmployeesRead;
    public Boolean permissionEmployeesWrite;

    // user interface items
    public String filenameIcon;
    public String filenameIconSmall;
    public String filenameIconLarge;
    public String developerName;
    public String developerUuid;
    public String privacyPolicy;
    public String eula;
    public String supportPhone;
    public String supportEmail;
    public String supportUrl;


    /**
     * Initialised empty so callers can add entries without a null check. The copy constructor
     * replaces it with the source's list.
     */
    public List<AppSubscription> appSubscriptions = new ArrayList<>();

    /**
     * The copy constructor does not copy this field, so a copy's hidden is null whatever the
     * source holds.
     */
    public Boolean hidden;

    // monetization fields
    public List<AppMetered> appMetereds = new ArrayList<>();
    public Boolean paidAppHasTrial;
    public Boolean paidAppFreeEligible;
    /**
     * MerchantApp declares a field of the same name that hides this one, so which value is read
     * depends on the reference type.
     */
    public String appSubscriptionId;

    public AppInfo() {}

    /**
     * Assigns each field directly, so both records end up holding the same list objects: adding a
     * subscription or metered entry to the copy also adds it to the source.
     */
    public AppInfo(AppInfo copy) {
        uuid = copy.uuid;
        name = copy.name;
        activationUrl = copy.activationUrl;
        siteUrl = copy.siteUrl;
        description = copy.description;
        sortOrder = copy.sortOrder;
        installCount = copy.installCount;
        systemApp = copy.systemApp;
        approved = copy.approved;
        approvalRequested = copy.approvalRequested;
        published = copy.published;
        rejectionReason = copy.rejectionReason;

        // user permissions
        permissionMerchantRead = copy.permissionMerchantRead;
        permissionMerchantWrite = copy.permissionMerchantWrite;
        permissionCustomersRead = copy.permissionCustomersRead;
        permissionCustomersWrite = copy.permissionCustomersWrite;
        permissionInventoryRead = copy.permissionInventoryRead;
        permissionInventoryWrite = copy.permissionInventoryWrite;
        permissionOrdersRead = copy.permissionOrdersRead;
        permissionOrdersWrite = copy.permissionOrdersWrite;
        permissionPaymentsRead = copy.permissionPaymentsRead;
        permissionPaymentsWrite = copy.permissionPaymentsWrite;
        permissionEmployeesRead = copy.permissionEmployeesRead;
        permissionEmployeesWrite = copy.permissionEmployeesWrite;

        // user interface items
        filenameIcon = copy.filenameIcon;
        filenameIconSmall = copy.filenameIconSmall;
        filenameIconLarge = copy.filenameIconLarge;
        developerName = copy.developerName;
        developerUuid = copy.developerUuid;
        privacyPolicy = copy.privacyPolicy;
        eula = copy.eula;
        supportPhone = copy.supportPhone;
        supportEmail = copy.supportEmail;
        supportUrl = copy.supportUrl;

        // monetization fields
        paidAppHasTrial = copy.paidAppHasTrial;
        paidAppFreeEligible = copy.paidAppFreeEligible;
        appSubscriptionId = copy.appSubscriptionId;
        appSubscriptions = copy.appSubscriptions;
        appMetereds = copy.appMetereds;
    }
}
