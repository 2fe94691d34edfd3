/*
 * Encodes a string as a Code 128 barcode, producing the bar and space pattern for ZXing's
 * OneDimensionalCodeWriter. encode(String) first validates every character, then walks the input
 * choosing at each position, through chooseCode and findCType, whether to stay in the current code
 * set or switch between set 100 (one character per symbol) and set 99 (two digits per symbol).
 * Pattern indexes are collected with a weighted checksum, followed by the check symbol and the
 * final pattern 106, then expanded into a boolean array. The five-argument encode only accepts
 * CODE_128 and passes on to the superclass.
 */
package com.google.barcode.code128;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.OneDimensionalCodeWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class Code128Writer extends OneDimensionalCodeWriter {
   // Classifies the character at the given index.
   private static int findCType(CharSequence value, int index) {
      // 241 is FNC_1; a digit followed by a digit is TWO_DIGITS; a lone digit is ONE_DIGIT.
      // Anything else is UNCODABLE, including an index past the end, which is what stops the
      // lookahead loops.
      int length = value.length();
      int charClass;
      if(index >= length) {
         charClass = CType.UNCODABLE;
      } else {
         char current = value.charAt(index);
         if(current == 241) {
            charClass = CType.FNC_1;
         } else if(current >= 48 && current <= 57) {
            int nextIndex = index + 1;
            charClass = CType.ONE_DIGIT;
            if(nextIndex < length) {
               char next = value.charAt(nextIndex);
               if(next >= 48 && next <= 57) {
                  charClass = CType.TWO_DIGITS;
               }
            }
         } else {
            charClass = CType.UNCODABLE;
         }
      }

      return charClass;
   }

   // Picks the code set for the characters starting at the given index.
   private static int chooseCode(CharSequence value, int index, int codeSet) {
      int charClass = findCType(value, index);
      int result;
      // Single digits and other characters always go to set 100. Example from set 100 at a digit
      // pair: "1234A" finds pairs at 0 and 2, then 'A' ends the scan at 4, so the result is 99;
      // "12345" ends on a lone digit at 4 and stays 100.
      if(charClass != CType.UNCODABLE && charClass != CType.ONE_DIGIT) {
         // Set 99 is kept while pairs or FNC_1 follow.
         if(codeSet == 99) {
            result = codeSet;
         } else if(codeSet == 100) {
            if(charClass == CType.FNC_1) {
               result = codeSet;
            } else {
               // From set 100 a single pair does not trigger a switch: the next position must also
               // start a pair, or be FNC_1 followed by a pair.
               int lookahead = findCType(value, index + 2);
               if(lookahead != CType.UNCODABLE && lookahead != CType.ONE_DIGIT) {
                  if(lookahead == CType.FNC_1) {
                     int afterFnc1 = findCType(value, index + 3);
                     if(afterFnc1 == CType.TWO_DIGITS) {
                        result = 99;
                     } else {
                        result = 100;
                     }
                  } else {
                     int position = index + 4;

                     int nextClass;
                     while(true) {
                        nextClass = findCType(value, position);
                        if(nextClass != CType.TWO_DIGITS) {
                           break;
                        }

                        position += 2;
                     }

                     if(nextClass == CType.ONE_DIGIT) {
                        result = 100;
                     } else {
                        result = 99;
                     }
                  }
               } else {
                  result = codeSet;
               }
            }
         } else {
            // With no set chosen yet, a leading FNC_1 is judged by the character after it.
            if(charClass == CType.FNC_1) {
               charClass = findCType(value, index + 1);
            }

            if(charClass == CType.TWO_DIGITS) {
               result = 99;
            } else {
               result = 100;
            }
         }
      } else {
         result = 100;
      }

      return result;
   }

   @Override
   public final BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) {
      if(format != BarcodeFormat.CODE_128) {
         throw new IllegalArgumentException("Can only encode CODE_128, but got " + format);
      } else {
         return super.encode(contents, format, width, height, hints);
      }
   }

   @Override
   public final boolean[] encode(String contents) {
      int length = contents.length();
      // Inputs of 1 to 80 characters are accepted; each character must be in 32..126 or one of
      // 241..244.
      if(length > 0 && length <= 80) {
         int position = 0;

         while(true) {
            if(position >= length) {
               // Reset so the encoding loop below starts again from the first character.
               position = 0;
               break;
            }

            char current = contents.charAt(position);
            boolean badCharacter = false;
            if(current >= 32) {
               if(current <= 126) {
                  ++position;
                  continue;
               }

               switch(current) {
               case 241:
               case 242:
               case 243:
               case 244:
                  ++position;
                  continue;
               default:
                  badCharacter = true;
               }
            } else {
               badCharacter = true;
            }

            if(badCharacter) {
               throw new IllegalArgumentException("Bad character in input: " + current);
            }
         }

         Collection<int[]> patterns = new ArrayList<>();
         int codeSet = 0;
         int checkSum = 0;
         int checkWeight = 1;

         while(position < length) {
            int newCodeSet = chooseCode(contents, position, codeSet);
            // Stays at this default of 100 when the character is 244.
            int patternIndex = 100;
            if(newCodeSet == codeSet) {
               switch(contents.charAt(position)) {
               case 241:
                  patternIndex = 102;
                  break;
               case 242:
                  patternIndex = 97;
                  break;
               case 243:
                  patternIndex = 96;
                  break;
               case 244:
                  break;
               default:
                  if(codeSet == 100) {
                     patternIndex = contents.charAt(position) - 32;
                  } else {
                     // Set 99 reads two digits as one number, so "42" gives index 42, and both
                     // characters are consumed.
                     patternIndex = Integer.parseInt(contents.substring(position, position + 2));
                     ++position;
                  }
                  break;
               }

               ++position;
            } else {
               // The first symbol is a start pattern, 104 for set 100 or 105 for set 99; later
               // changes emit the new set's number as a switch symbol, and position is not
               // advanced so the same character is encoded on the next pass.
               if(codeSet == 0) {
                  if(newCodeSet == 100) {
                     patternIndex = 104;
                  } else {
                     patternIndex = 105;
                  }
               } else {
                  patternIndex = newCodeSet;
               }

               codeSet = newCodeSet;
            }

            patterns.add(CodePatterns.CODE_PATTERNS[patternIndex]);
            checkSum += patternIndex * checkWeight;
            // The start symbol and the first data symbol both get weight 1, because the weight
            // only grows once position has moved past 0. Example "HI": 104*1 + 40*1 + 41*2 = 226,
            // and 226 % 103 = 20 is the check index.
            if(position != 0) {
               ++checkWeight;
            }
         }

         int checkIndex = checkSum % 103;
         patterns.add(CodePatterns.CODE_PATTERNS[checkIndex]);
         patterns.add(CodePatterns.CODE_PATTERNS[106]);
         int totalWidth = 0;

         // Summing every module width sizes the output array exactly.
         for(int[] pattern : patterns) {
            for(int bar : pattern) {
               totalWidth += bar;
            }
         }

         boolean[] result = new boolean[totalWidth];
         int offset = 0;

         for(int[] pattern : patterns) {
            // appendPattern's return value moves the offset past the modules just written, each
            // pattern starting with a bar.
            offset += appendPattern(result, offset, pattern, true);
         }

         return result;
      } else {
         throw new IllegalArgumentException("Contents length should be between 1 and 80 characters, but got " + length);
      }
   }

   // Character classes used when choosing the code set.
   static final class CType {
      public static final int UNCODABLE = 1;
      public static final int ONE_DIGIT = 2;
      public static final int TWO_DIGITS = 3;
      public static final int FNC_1 = 4;

      protected CType() {
      }
   }
}
