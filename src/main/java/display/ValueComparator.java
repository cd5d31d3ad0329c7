package display;

import W3.t_2;

import Y4.q_2;

import Z4.k_2;

import android.graphics.RectF;
import android.util.Rational;

import com.google.android.gms.internal.measurement.O_2;
import com.google.android.gms.internal.measurement.j;
import com.google.android.gms.internal.measurement.n_2;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Three comparison modes, fixed by the constructor through kind: 0 orders Rationals by how their
 * rect relates to a reference rect, 1 orders q_2 items by a k_2 score against a target, and the
 * default mode orders n_2 values.
 */
public final class ValueComparator implements Comparator {
   public final int kind;
   public final Object config;
   public final Object extra;

   public ValueComparator(Rational rational, Rational rational2) {
      this.kind = 0;
      // config is the frame ratio, 4:3 when none is given.
      this.config = rational2 == null ? new Rational(4, 3) : rational2;
      this.extra = this.rectForRatio(rational);
   }

   public static float overlapArea(RectF src, RectF dst) {
      return (src.width() < dst.width() ? src.width() : dst.width())
         * (src.height() < dst.height() ? src.height() : dst.height());
   }

   /**
    * Returns the rect with the given ratio that fits inside config's numerator x denominator box,
    * filling one side. With config 4/3, 16/9 gives 4 x 2.25 (9 * 4 / 16), and 1/1 gives 3 x 3.
    */
   public RectF rectForRatio(Rational rational) {
      float floatValue = rational.floatValue();
      Rational rational2 = (Rational)this.config;
      // This is exact float equality, so ratios equal in value use the first branch.
      if (floatValue == rational2.floatValue()) {
         return new RectF(0.0F, 0.0F, (float)rational2.getNumerator(), (float)rational2.getDenominator());
      } else if (rational.floatValue() > rational2.floatValue()) {
         return new RectF(
            0.0F,
            0.0F,
            (float)rational2.getNumerator(),
            (float)rational.getDenominator() * (float)rational2.getNumerator() / (float)rational.getNumerator()
         );
      } else {
         return new RectF(
            0.0F,
            0.0F,
            (float)rational.getNumerator() * (float)rational2.getDenominator() / (float)rational.getDenominator(),
            (float)rational2.getDenominator()
         );
      }
   }

   public ValueComparator(k_2 k_, q_2 q_) {
      this.kind = 1;
      this.config = k_;
      this.extra = q_;
   }

   public ValueComparator(j function, t_2 scope) {
      this.kind = 2;
      this.extra = function;
      this.config = scope;
   }

   @Override
   public final int compare(Object obj1, Object obj2) {
      int compare = -1;
      switch (this.kind) {
         case 0:
            Rational leftRatio = (Rational) obj1;
            Rational rightRatio = (Rational) obj2;
            if (leftRatio.equals(rightRatio)) {
               return 0;
            }
            RectF leftRect = this.rectForRatio(leftRatio);
            RectF rightRect = this.rectForRatio(rightRatio);
            RectF extraRect = (RectF)this.extra;
            boolean leftFits = leftRect.width() >= extraRect.width() && leftRect.height() >= extraRect.height();
            boolean rightFits = rightRect.width() >= extraRect.width() && rightRect.height() >= extraRect.height();
            if (leftFits && rightFits) {
               // Both contain the reference rect: the smaller area sorts first.
               return (int) Math.signum(
                  leftRect.width() * leftRect.height() - rightRect.width() * rightRect.height());
            }
            // A rect that contains the reference rect sorts before one that does not.
            if (leftFits) {
               return -1;
            }
            if (rightFits) {
               return 1;
            }
            // Neither contains the reference rect: the larger overlap sorts first.
            return -(int) Math.signum(
               overlapArea(leftRect, extraRect) - overlapArea(rightRect, extraRect));

         case 1:
            q_2 leftItem = (q_2) obj1;
            q_2 rightItem = (q_2) obj2;
            q_2 targetItem = (q_2) this.extra;
            k_2 metric = (k_2)this.config;
            float supported = metric.a(leftItem, targetItem);
            float desired = metric.a(rightItem, targetItem);
            // The arguments are swapped on purpose, so the higher score sorts first.
            return Float.compare(desired, supported);

         default:
            n_2 leftValue = (n_2) obj1;
            n_2 rightValue = (n_2) obj2;
            // t_2 values sort after every other value, and two t_2 values compare equal.
            if (leftValue instanceof com.google.android.gms.internal.measurement.t_2) {
               if (!(rightValue instanceof com.google.android.gms.internal.measurement.t_2)) {
                  compare = 1;
               } else {
                  compare = 0;
               }
            } else {
               if (rightValue instanceof com.google.android.gms.internal.measurement.t_2) {
                  return -1;
               }

               j function = (j)this.extra;
               if (function == null) {
                  // With no function, values are ordered by g()'s natural order.
                  compare = leftValue.g().compareTo(rightValue.g());
               } else {
                  List<n_2> args = Arrays.asList(new n_2[]{leftValue, rightValue});
                  // The function's result is narrowed to int, and only its sign sets the order.
                  return (int) O_2.a(function.a((t_2)this.config, args).i());
               }
            }
            return compare;
      }
   }

   }
