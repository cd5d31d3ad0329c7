package com.pelribex.intranet2.utils;

import B1.a_2;
import B1.c_2;

import C1.b_2;

import c6.g_2;

import java.util.LinkedHashMap;

import o6.j;

public final class AppPref extends c_2 {


    /**
     * A plain static field, kept separate from pushTokenPref.
     */
    public static String pushTokenValue = "";
    public static final C1.c_2 pushTokenPref;

    
    /**
     * A plain static field, kept separate from userNamePref.
     */
    public static String userNameValue = "";
    public static final C1.c_2 userNamePref;


    public static final C1.c_2 userIdPref;

    
    public static final b_2 tokenRegPref;

    
    public static final C1.c_2 programPref;

    
    public static final C1.c_2 comIdPref;

    
    public static final C1.c_2 guPref;

    
    public static final C1.c_2 actionUrlPref;



    public static final AppPref INSTANCE;
    public static final t6.c_2[] properties;

    static {
        // Each entry pairs a property name with its getter signature. The array index is used when
        // binding below, so inserting an entry shifts every later index.
        j jVar = new j("pushToken", "getPushToken()Ljava/lang/String;");
        j jVar2 = new j("userName", "getUserName()Ljava/lang/String;");
        j jVar3 = new j("userId", "getUserId()Ljava/lang/String;");
        j jVar4 = new j("tokenReg", "getTokenReg()Z");
        j jVar5 = new j("program", "getProgram()Ljava/lang/String;");
        j jVar6 = new j("comId", "getComId()Ljava/lang/String;");
        j jVar7 = new j("gu", "getGu()Ljava/lang/String;");
        properties = new t6.c_2[]{jVar, jVar2, jVar3, jVar4, jVar5, jVar6, jVar7, new j("actionUrl", "getActionUrl()Ljava/lang/String;")};

        // This must exist before the preferences, because each one is bound to it.
        INSTANCE = new AppPref();

        C1.c_2 stringPreference = c_2.a(INSTANCE, null, 7);
        // Each preference is bound to the properties entry of the same name. For example,
        // properties[4] is program, whose default is "intranet".
        stringPreference.t(INSTANCE, properties[0]);
        pushTokenPref = stringPreference;       
        
        stringPreference = c_2.a(INSTANCE, null, 7);
        stringPreference.t(INSTANCE, properties[1]);
        userNamePref = stringPreference;       
        
        stringPreference = c_2.a(INSTANCE, null, 7);
        stringPreference.t(INSTANCE, properties[2]);
        userIdPref = stringPreference;
        
        // tokenReg defaults to false.
        b_2 booleanPreference = new b_2(0, false);
        booleanPreference.t(INSTANCE, properties[3]);
        tokenRegPref = booleanPreference;
        
        stringPreference = c_2.a(INSTANCE, "intranet", 6);
        stringPreference.t(INSTANCE, properties[4]);
        programPref = stringPreference;
        
        stringPreference = c_2.a(INSTANCE, "pelribex", 6);
        stringPreference.t(INSTANCE, properties[5]);
        comIdPref = stringPreference;
        
        stringPreference = c_2.a(INSTANCE, "A", 6);
        stringPreference.t(INSTANCE, properties[6]);
        guPref = stringPreference;
        
        // actionUrl defaults to an empty string, while pushToken, userName and userId pass null.
        stringPreference = c_2.a(INSTANCE, "", 6);
        stringPreference.t(INSTANCE, properties[7]);
        actionUrlPref = stringPreference;
    }

    private AppPref() {
        super();
        // Set up the base preference model state
        d = a_2.a;
        a = new LinkedHashMap<>();
        // b receives the simple class name, "AppPref".
        b = getClass().getSimpleName();
        B1.b_2 contextLoader = new B1.b_2(0, this);
        c = new g_2(contextLoader);
    }

}
