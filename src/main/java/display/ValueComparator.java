/*
 * Construction fixes a reference box sized by config's numerator and denominator, 4:3 when null,
 * and a reference rect for the first ratio inside it. compare turns each ratio into the largest
 * rect of that shape within the same box and ranks the two against that reference rect, so sorting
 * puts the best match first.
 */
package display;

import android.graphics.RectF;
import android.util.Rational;


import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Orders Rationals by how their rect relates to a reference rect (kind 0, the one mode whose
 * constructor remains).
 */
public final class ValueComparator implements Comparator {
   public final int kind;
   public final Object config;
   public final Object extra;

   public ValueComparator(Rational rational, Rational rational2) {
      this.kind = 0;
      this.config = rational2 == null ? new Rational(4, 3) : rational2;
      // Must follow the config assignment, because rectForRatio reads config.
      this.extra = this.rectForRatio(rational);
   }

   /**
    * Rects from rectForRatio all start at (0,0), so the smaller width times the smaller height is
    * their intersection area; 4x3 against 4x2.25 gives 9.
    */
   public static float overlapArea(RectF src, RectF dst) {
      return (src.width() < dst.width() ? src.width() : dst.width())
         * (src.height() < dst.height() ? src.height() : dst.height());
   }

   public RectF rectForRatio(Rational rational) {
      float floatValue = rational.floatValue();
      Rational rational2 = (Rational)this.config;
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
            // Fitting means at least as wide and as tall as the reference; with a 4:3 box and
            // reference 16:9 (4x2.25), 4:3 at 4x3 fits but 1:1 at 3x3 does not, so 4:3 sorts
            // first.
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

         default:
            // Only kind 0 is handled; any other kind reports every pair as -1.
            return compare;
      }
   }

   }
