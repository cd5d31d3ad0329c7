/*
 * Serves as a SharedPreferences property delegate and as several small utilities, all sharing the
 * target field. For preferences, bindProperty stores the property, getPreferenceKey derives the
 * key from it, and getValue and setValue fetch SharedPreferences from the AppPref and hand off to
 * the subclass's readValue and writeValue. Other kinds cache create results per key, fire hooks on
 * set membership changes, or hold up to 20 pending actions.
 */
package preference;

import android.content.SharedPreferences;
import android.hardware.camera2.CameraDevice;

import androidx.fragment.app.SpecialEffectsController;

import com.pelribex.intranet2.utils.AppPref;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

/**
 * One class serving several roles selected by kind, where target's type depends on the
 * constructor. The camera uses kind 7, the fragment operation 1, a HashMap 6 and an identity set
 * 9. Other int kinds get an ArrayDeque, and bound delegates get their property. Each
 * method casts target to the type it needs, so calling it on another kind throws
 * ClassCastException.
 */
public abstract class PreferenceDelegate {
   /**
    * Not final: bindProperty replaces it, and the constructor taking a kind and flag leaves it
    * null until then.
    */
   public Object target;
   public final int kind;

   public PreferenceDelegate(CameraDevice cameraDevice, Object options) {
      this.kind = 7;
      // getClass() throws NullPointerException on a null camera before anything is stored.
      cameraDevice.getClass();
      this.target = cameraDevice;
   }

   public PreferenceDelegate(SpecialEffectsController.Operation h0_22) {
      this.kind = 1;
      Intrinsics.checkNotNullParameter(h0_22, "operation");
      this.target = h0_22;
   }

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
            this.target = Collections.newSetFromMap(new IdentityHashMap());
            break;
         default:
            this.target = new ArrayDeque<Object>(20);
      }
   }

   public PreferenceDelegate(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   public abstract Object create(Object key);

   public Object getOrCreate(Object obj) {
      // Locks on the map itself and runs create inside the lock, so each key is created at most
      // once, but a slow create blocks other callers. A null result is stored too and then
      // returned without calling create again.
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

   public abstract Object readValue(KProperty property, SharedPreferences preference);

   public abstract String getOverrideKey();

   /**
    * The override key wins. Otherwise the bound property's name is used, and with no property bound
    * this fails.
    */
   public String getPreferenceKey() {
      String overrideKey = this.getOverrideKey();
      if (overrideKey != null) {
         return overrideKey;
      } else {
         KProperty property = (KProperty) this.target;
         if (property == null) {
            Intrinsics.throwUninitializedPropertyAccessException("property");
            // The helper throws, so this throw only marks the branch as ending.
            throw null;
         } else {
            return property.getName();
         }
      }
   }

   /**
    * Reads through to SharedPreferences on each call; nothing is cached here.
    */
   public Object getValue(AppPref pref, KProperty property) {
      Intrinsics.checkNotNullParameter(pref, "thisRef");
      Intrinsics.checkNotNullParameter(property, "property");
      SharedPreferences preference = pref.getPreferences();
      return this.readValue(property, preference);
   }

   public abstract void onFirstAttached();

   public abstract void onLastDetached();

   public boolean isVisibilityMatch() {
      SpecialEffectsController.Operation operation = (SpecialEffectsController.Operation) this.target;
      int finalState;
      int lifecycleImpact;
      // Derives a code from the fragment's view: no view gives 0, VISIBLE with alpha 0 or
      // INVISIBLE gives 4, VISIBLE gives 2, GONE gives 3, and any other visibility throws.
      if (operation.getFragment().getView() != null) {
         float alpha = operation.getFragment().getView().getAlpha();
         int visibility = operation.getFragment().getView().getVisibility();
         if (alpha != 0.0F || visibility != 0) {
            if (visibility == 0) {
               finalState = 2;
            } else if (visibility != 4) {
               if (visibility != 8) {
                  throw new IllegalArgumentException("Unknown visibility " + visibility);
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

      lifecycleImpact = operation.getFinalState().ordinal() + 1;
      // The operation's final state maps to its ordinal plus one. The result is false only when
      // exactly one side is 2: view code 3 against 4 still matches, but 2 against 3 does not.
      return finalState == lifecycleImpact || (finalState == 2 || lifecycleImpact == 2) == false;
   }

   public void enqueue(Object pendingAction) {
      ArrayDeque<Object> queue = (ArrayDeque<Object>) this.target;
      // Once 20 actions are held, further ones are dropped without error.
      if (queue.size() < 20) {
         queue.offer(pendingAction);
      }
   }

   /**
    * Binds this delegate to the property, whose name is then its preference key. The model's own
    * registry of its properties is the library's internal, so pref is not told.
    */
   public void bindProperty(AppPref pref, KProperty property) {
      Intrinsics.checkNotNullParameter(property, "property");
      target = property;
   }

   @Override
   public String toString() {
      switch (kind) {
         case 2:
            // Requires target to be a String, so kind 2 must come from the constructor taking an
            // Object.
            return (String) target;
         default:
            return super.toString();
      }
   }

   public abstract void writeValue(KProperty property, Object value, SharedPreferences preference);

   public void setValue(AppPref thisRef, KProperty property, Object value) {
      Intrinsics.checkNotNullParameter(thisRef, "thisRef");
      Intrinsics.checkNotNullParameter(property, "property");
      SharedPreferences preference = thisRef.getPreferences();
      writeValue(property, value, preference);
   }

   /**
    * Hooks run after the set changes and only on transitions: adding to an empty set calls
    * onFirstAttached, and removing the last member calls onLastDetached. Duplicates and absent
    * members trigger nothing.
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

}
