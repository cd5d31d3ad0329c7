package preference;

import B1.f;

import D0.h0_2;

import U2.e_2;

import W3.t_2;

import Y1.z_2;

import android.content.Context;
import android.hardware.camera2.CameraDevice;

import c6.g_2;

import com.google.android.gms.internal.measurement.z0_2;
import com.pelribex.intranet2.utils.AppPref;

import j1.p_2;
import j1.q_2;
import j1.v_2;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import app.util.c7;

import o6.h_2;

import u2.E1_2;
import u2.P_2;
import u2.Y_2;
import u2.d_2;
import u2.g0_2;
import u2.j0_2;
import u2.v0_2;

import z1.k_2;

/**
 * One class serving several roles selected by kind, where target's type depends on the
 * constructor. The j0_2 host uses kind 8, the camera 7, the h0_2 operation 1, a HashMap 6 and an
 * identity set 9. Other int kinds get an ArrayDeque, and bound delegates get their property. Each
 * method casts target to the type it needs, so calling it on another kind throws
 * ClassCastException.
 */
public abstract class PreferenceDelegate implements q_2, v0_2 {
   public Object target;
   public final int kind;

   public PreferenceDelegate(j0_2 host) {
      this.kind = 8;
      z_2.i(host);
      this.target = host;
   }

   public PreferenceDelegate(CameraDevice cameraDevice, c7 options) {
      this.kind = 7;
      cameraDevice.getClass();
      this.target = cameraDevice;
   }

   public PreferenceDelegate(h0_2 h0_22) {
      this.kind = 1;
      h_2.e(h0_22, "operation");
      this.target = h0_22;
   }

   /**
    * target stays null until bindProperty stores the property.
    */
   public PreferenceDelegate(int kind, boolean flag) {
      this.kind = kind;
   }

   public PreferenceDelegate(int kind) {
      this.kind = kind;
      switch (kind) {
         case 6:
            this.target = new HashMap();
            break;
         case 9:
            // Membership is by reference identity, not equals().
            this.target = Collections.newSetFromMap(new IdentityHashMap());
            break;
         default:
            char[] stringChars = k_2.a;
            // Holds at most 20 entries; enqueue drops anything beyond that.
            this.target = new ArrayDeque<g1.h_2>(20);
      }
   }

   public PreferenceDelegate(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   public void releaseProcessor() {
      g0_2 processor = ((j0_2) this.target).e0;
      j0_2.i(processor);
      processor.A();
   }

   @Override
   public Context a() {
      return ((j0_2) this.target).V;
   }

   public abstract void handle(t_2 scope);

   @Override
   public e_2 c() {
      return ((j0_2) this.target).a0;
   }

   @Override
   public p_2 d(v_2 request) {
      return new j1.c_2(2, (j1.z_2) this.target);
   }

   @Override
   public P_2 e() {
      P_2 storage = ((j0_2) this.target).d0;
      j0_2.i(storage);
      return storage;
   }

   @Override
   public e2.a_2 f() {
      return ((j0_2) this.target).i0;
   }

   @Override
   public g0_2 g() {
      g0_2 processor = ((j0_2) this.target).e0;
      j0_2.i(processor);
      return processor;
   }

   public abstract Object create(Object key);

   /**
    * Locks the map itself, and create runs inside the lock, so concurrent callers build at most
    * one value per key. A key mapped to null counts as present, and null is returned.
    */
   public Object getOrCreate(Object obj) {
      synchronized (this.target) {
         if (!((HashMap) this.target).containsKey(obj)) {
            Object created = this.create(obj);
            ((HashMap) this.target).put(obj, created);
            return created;
         } else {
            return ((HashMap) this.target).get(obj);
         }
      }
   }

   public abstract String getName();

   public abstract Object readValue(t6.c_2 property, f preference);

   public abstract String getOverrideKey();

   /**
    * The override key wins. Otherwise the bound property's Y is used, and with no property bound
    * this fails.
    */
   public String getPreferenceKey() {
      String overrideKey = this.getOverrideKey();
      if (overrideKey != null) {
         return overrideKey;
      } else {
         t6.c_2 property = (t6.c_2) this.target;
         if (property == null) {
            h_2.h("property");
            throw null;
         } else {
            return ((o6.b_2) property).Y;
         }
      }
   }

   public Object getValue(AppPref pref, t6.c_2 property) {
      h_2.e(pref, "thisRef");
      h_2.e(property, "property");
      g_2 preference = (g_2) pref.c;
      return this.readValue(property, (f) preference.a());
   }

   public abstract void onFirstAttached();

   public abstract void onLastDetached();

   /**
    * Maps the view to a state code: no view is 0, visible is 2, gone (8) is 3, and invisible (4)
    * or alpha 0 is 4.
    */
   public boolean isVisibilityMatch() {
      h0_2 operation = (h0_2) this.target;
      int finalState;
      int lifecycleImpact;
      if (operation.c.B0 != null) {
         float alpha = operation.c.B0.getAlpha();
         int visibility = operation.c.B0.getVisibility();
         if (alpha != 0.0F || visibility != 0) {
            if (visibility == 0) {
               finalState = 2;
            } else if (visibility != 4) {
               if (visibility != 8) {
                  throw new IllegalArgumentException(z0_2.g("Unknown visibility ", visibility));
               }

               finalState = 3;
            } else {
               finalState = 4;
            }
         } else {
            finalState = 4;
         }
      } else {
         finalState = 0;
      }

      lifecycleImpact = operation.a;
      // It is a match when the codes are equal or neither is 2. For example, 3 against 4 matches,
      // but 2 against 4 does not.
      return finalState == lifecycleImpact || (finalState == 2 || lifecycleImpact == 2) == false;
   }

   public void enqueue(g1.h_2 pendingAction) {
      ArrayDeque<g1.h_2> queue = (ArrayDeque<g1.h_2>) this.target;
      if (queue.size() < 20) {
         queue.offer(pendingAction);
      }
   }

   /**
    * Registers this delegate in pref.a under the property's Y. A later delegate with the same name
    * replaces it.
    */
   public void bindProperty(AppPref pref, t6.c_2 property) {
      h_2.e(property, "property");
      target = property;
      ((LinkedHashMap) pref.a).put(((o6.b_2) property).Y, this);
   }

   @Override
   public String toString() {
      switch (kind) {
         case 2:
            // For kind 2, target must be a String.
            return (String) target;
         default:
            return super.toString();
      }
   }

   public abstract void writeValue(t6.c_2 property, Object value, f preference);

   public void setValue(AppPref thisRef, t6.c_2 property, Object value) {
      h_2.e(thisRef, "thisRef");
      h_2.e(property, "property");
      g_2 preference = (g_2) thisRef.c;
      writeValue(property, value, (f) preference.a());
   }

   /**
    * Fires only on transitions: onFirstAttached when the set was empty, and onLastDetached when
    * removing the only member. Adding a duplicate or removing a non-member fires nothing.
    */
   public void updateMembership(Object member, boolean add) {
      Set<Object> token = (Set<Object>) this.target;
      int oldSize = token.size();
      if (add) {
         token.add(member);
         if (oldSize == 0) {
            this.onFirstAttached();
         }
      } else if (token.remove(member) && oldSize == 1) {
         this.onLastDetached();
      }
   }

   public d_2 getScheduler() {
      return ((j0_2) this.target).b0;
   }

   public Y_2 getLifecycle() {
      Y_2 lifecycle = ((j0_2) this.target).c0;
      j0_2.d(lifecycle);
      return lifecycle;
   }

   public E1_2 getDelegateState() {
      E1_2 delegateState = ((j0_2) this.target).g0;
      j0_2.d(delegateState);
      return delegateState;
   }
}
