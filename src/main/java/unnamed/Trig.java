/*
 * Integer trigonometry in whole degrees from a 91-entry quarter-wave table. sinScaled and
 * cosScaled reduce the angle to 0..359, fold it onto 0..90 with the quadrant's sign, and scale the
 * table value by radius / 10000. arcCos searches the same table in reverse.
 */
package unnamed;

public final class Trig {
	/**
	 * degrees must be 0..90; callers fold the angle first.
	 */
	private static int quarterSine(int degrees) {
	      return sineTable[degrees];
	   }

	   public static int sinScaled(int radius, int angle) {
	      int sine = 0;

	      while(angle < 0) {
	         angle += 360;
	      }

	      while(angle >= 360) {
	         angle -= 360;
	      }

	      if(angle <= 90) {
	         sine = quarterSine(angle);
	      } else if(angle <= 180) {
	         sine = quarterSine(180 - angle);
	      } else if(angle <= 270) {
	         sine = -quarterSine(angle - 180);
	      } else {
	         sine = -quarterSine(360 - angle);
	      }

	      // The long product avoids int overflow. sinScaled(200, 210) reads -5000 from the third
	      // quadrant and returns -100.
	      return (int)((long)sine * radius / 10000L);
	   }

	   public static int cosScaled(int radius, int angle) {
		  int cosine = 0;

		  // Angle -90 becomes 270, which reads -quarterSine(0) = 0; cosScaled(100, 120) gives
		  // -5000 * 100 / 10000 = -50.
		  while(angle < 0) {
	         angle += 360;
	      }

		  while(angle >= 360) {
	         angle -= 360;
	      }

		  if(angle <= 90) {
	         cosine = quarterSine(90 - angle);
	      } else if(angle <= 180) {
	         cosine = -quarterSine(angle - 90);
	      } else if(angle <= 270) {
	         cosine = -quarterSine(270 - angle);
	      } else {
	         cosine = quarterSine(angle - 270);
	      }

		  return (int)((long)cosine * radius / 10000L);
	   }

	   public static int cosineBetween(Vector2 first, Vector2 second) {
	      first = first.normalized();
	      second = second.normalized();
	      return Vector2.dot(first, second);
	   }

	   /**
	    * targetVal is on the table's 10000 scale. The angle climbs from 0 until its cosine is at
	    * or below the target, so 5000 gives 60 and -5000 gives 120. A target of 0 stops at 90, and
	    * 10000 or more gives 0.
	    */
	   public static int arcCos(int targetVal) {
	      boolean reflect = targetVal < 0;
	      targetVal = Math.abs(targetVal);
	      int angle = 0;
	      while(angle < 90) {
	         int value = quarterSine(90 - angle);
	         if(value > targetVal) {
	           ++angle;
	         } else {
	            break;
	         }
	      }

	      if(reflect) {
	    	  angle = 180 - angle;
	      }

	      return angle;
	   }

	   // sine of 0..90 degrees, scaled by 10000
	   private static final short[] sineTable = new short[]{(short)0, (short)175, (short)349, (short)523, (short)698, (short)872, (short)1045, (short)1219, (short)1392, (short)1564, (short)1736, (short)1908, (short)2079, (short)2250, (short)2419, (short)2588, (short)2756, (short)2924, (short)3090, (short)3256, (short)3420, (short)3584, (short)3746, (short)3907, (short)4067, (short)4226, (short)4384, (short)4540, (short)4695, (short)4848, (short)5000, (short)5150, (short)5299, (short)5446, (short)5592, (short)5736, (short)5878, (short)6018, (short)6157, (short)6293, (short)6428, (short)6561, (short)6691, (short)6820, (short)6947, (short)7071, (short)7193, (short)7314, (short)7431, (short)7547, (short)7660, (short)7771, (short)7880, (short)7986, (short)8090, (short)8192, (short)8290, (short)8387, (short)8480, (short)8572, (short)8660, (short)8746, (short)8829, (short)8910, (short)8988, (short)9063, (short)9135, (short)9205, (short)9272, (short)9336, (short)9397, (short)9455, (short)9511, (short)9563, (short)9613, (short)9659, (short)9703, (short)9744, (short)9781, (short)9816, (short)9848, (short)9877, (short)9903, (short)9925, (short)9945, (short)9962, (short)9976, (short)9986, (short)9994, (short)9998, (short)10000};
}
