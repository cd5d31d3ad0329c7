/*
 * Kotpref model that keeps eight app settings in shared preferences and exposes them through
 * static getters and setters. The static block first builds eight property references in a fixed
 * order, then creates the single instance, then creates one pref delegate per property with its
 * default and binds it to the reference at the same index. Each accessor passes that same index
 * back to getValue or setValue, so the array order, the binding order and the accessor indices
 * must stay in step.
 */
package com.pelribex.intranet2.utils;

import com.chibatching.kotpref.KotprefModel;
import com.chibatching.kotpref.pref.AbstractPref;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;

public final class AppPref extends KotprefModel {


    public static String pushTokenValue = "";
    public static final AbstractPref pushTokenPref;

    
    public static String userNameValue = "";
    public static final AbstractPref userNamePref;


    public static final AbstractPref userIdPref;

    
    /**
     * Boolean flag with default false; its getter unboxes the stored Boolean.
     */
    public static final AbstractPref tokenRegPref;

    
    public static final AbstractPref programPref;

    
    public static final AbstractPref comIdPref;

    
    public static final AbstractPref guPref;

    
    public static final AbstractPref actionUrlPref;



    public static final AppPref INSTANCE;
    public static final KProperty[] properties;

    static {
        // Index order here is fixed: 0 pushToken, 1 userName, 2 userId, 3 tokenReg, 4 program, 5
        // comId, 6 gu, 7 actionUrl. The third argument is the getter's JVM signature, for example
        // getTokenReg()Z for a boolean.
        properties = new KProperty[]{
                new MutablePropertyReference1Impl(AppPref.class, "pushToken", "getPushToken()Ljava/lang/String;", 0),
                new MutablePropertyReference1Impl(AppPref.class, "userName", "getUserName()Ljava/lang/String;", 0),
                new MutablePropertyReference1Impl(AppPref.class, "userId", "getUserId()Ljava/lang/String;", 0),
                new MutablePropertyReference1Impl(AppPref.class, "tokenReg", "getTokenReg()Z", 0),
                new MutablePropertyReference1Impl(AppPref.class, "program", "getProgram()Ljava/lang/String;", 0),
                new MutablePropertyReference1Impl(AppPref.class, "comId", "getComId()Ljava/lang/String;", 0),
                new MutablePropertyReference1Impl(AppPref.class, "gu", "getGu()Ljava/lang/String;", 0),
                new MutablePropertyReference1Impl(AppPref.class, "actionUrl", "getActionUrl()Ljava/lang/String;", 0)
        };

        // The instance must exist before any pref is made, because stringPref and booleanPref are
        // called on it.
        INSTANCE = new AppPref();

        // A null key lets Kotpref use the bound property's name as the key, and false for
        // commitByDefault makes writes apply rather than commit.
        AbstractPref stringPreference = INSTANCE.stringPref("", null, false);
        // provideDelegate ties this delegate to properties[0]; the accessors later pass the same
        // reference.
        stringPreference.provideDelegate(INSTANCE, properties[0]);
        pushTokenPref = stringPreference;       
        
        stringPreference = INSTANCE.stringPref("", null, false);
        stringPreference.provideDelegate(INSTANCE, properties[1]);
        userNamePref = stringPreference;       
        
        stringPreference = INSTANCE.stringPref("", null, false);
        stringPreference.provideDelegate(INSTANCE, properties[2]);
        userIdPref = stringPreference;
        
        AbstractPref booleanPreference = INSTANCE.booleanPref(false, null, false);
        booleanPreference.provideDelegate(INSTANCE, properties[3]);
        tokenRegPref = booleanPreference;
        
        // Unlike the empty-string defaults above, program, comId and gu start as "intranet",
        // "pelribex" and "A" until a value is stored.
        stringPreference = INSTANCE.stringPref("intranet", null, false);
        stringPreference.provideDelegate(INSTANCE, properties[4]);
        programPref = stringPreference;
        
        stringPreference = INSTANCE.stringPref("pelribex", null, false);
        stringPreference.provideDelegate(INSTANCE, properties[5]);
        comIdPref = stringPreference;
        
        stringPreference = INSTANCE.stringPref("A", null, false);
        stringPreference.provideDelegate(INSTANCE, properties[6]);
        guPref = stringPreference;
        
        // actionUrl defaults to an empty string, as pushToken, userName and userId do.
        stringPreference = INSTANCE.stringPref("", null, false);
        stringPreference.provideDelegate(INSTANCE, properties[7]);
        actionUrlPref = stringPreference;
    }

    private AppPref() {
        // The preferences are named after the class, "AppPref", and read the context given to
        // Kotpref.init.
        super();
    }


    /**
     * Reads through the delegate bound to properties[3]; with nothing stored yet this returns
     * false.
     */
    public static boolean getTokenReg() {
        return (Boolean) tokenRegPref.getValue(INSTANCE, properties[3]);
    }

    public static void setTokenReg(boolean value) {
        tokenRegPref.setValue(INSTANCE, properties[3], value);
    }

    /**
     * Only pushToken, tokenReg and actionUrl have setters here; the other five have only getters.
     */
    public static String getPushToken() {
        return (String) pushTokenPref.getValue(INSTANCE, properties[0]);
    }

    public static void setPushToken(String value) {
        pushTokenPref.setValue(INSTANCE, properties[0], value);
    }

    public static String getUserName() {
        return (String) userNamePref.getValue(INSTANCE, properties[1]);
    }

    public static String getUserId() {
        return (String) userIdPref.getValue(INSTANCE, properties[2]);
    }

    public static String getProgram() {
        return (String) programPref.getValue(INSTANCE, properties[4]);
    }

    public static String getComId() {
        return (String) comIdPref.getValue(INSTANCE, properties[5]);
    }

    public static String getGu() {
        return (String) guPref.getValue(INSTANCE, properties[6]);
    }

    public static String getActionUrl() {
        return (String) actionUrlPref.getValue(INSTANCE, properties[7]);
    }

    public static void setActionUrl(String value) {
        actionUrlPref.setValue(INSTANCE, properties[7], value);
    }
}
