/*
 * Wraps text in Unicode bidirectional control characters so it reads in the right order inside a
 * left-to-right or right-to-left context. A formatter holds the context direction, a flag word and
 * a default direction heuristic. unicodeWrapWith asks the heuristic whether the text is
 * right-to-left, adds an embedding when that disagrees with the context, and may add marks from
 * getLeadingMark and getTrailingMark. Those marks come from DirectionalityScanner, which steps
 * through the text tracking embedding depth to find the direction at its start or end. Builder
 * takes the context from the default locale and returns a cached instance for default settings.
 */
package unnamed;

import android.text.SpannableStringBuilder;

import java.util.Locale;

public final class BidiFormatter {
   /**
    * The default text direction heuristic
    */
   public static final DirectionHeuristic DEFAULT_TEXT_DIRECTION_HEURISTIC =
           DirectionHeuristics.FIRST_STRONG_LTR;
   /**
    * Left-To-Right mark
    */
   public static final String LRM_STRING = Character.toString((char) 0x200E);
   /**
    * Right-To-Left mark
    */
   public static final String RLM_STRING = Character.toString((char) 0x200F);
   /**
    * Cached instances for LTR and RTL contexts with the default flags and heuristic.
    */
   public static final BidiFormatter DEFAULT_LTR_INSTANCE =
           new BidiFormatter(false, 2, DEFAULT_TEXT_DIRECTION_HEURISTIC);
   /**
    * Both cached instances use flags 2, which sets the bit that isRtl tests, so wrapping through
    * them adds leading marks whenever isolation is requested; all formatter fields are final, so
    * sharing these objects cannot change their state.
    */
   public static final BidiFormatter DEFAULT_RTL_INSTANCE =
           new BidiFormatter(true, 2, DEFAULT_TEXT_DIRECTION_HEURISTIC);

   /**
    * Direction of the surrounding text, true for right-to-left; compared with the detected
    * direction of the text to decide on embedding and marks.
    */
   public final boolean mIsRtlContext;
   /**
    * Only bit 2 is read, by isRtl; the builder's default value of 2 sets it.
    */
   public final int mFlags;
   /**
    * Heuristic used by unicodeWrap and unicodeWrapString when no heuristic is passed; Builder
    * fills it with DEFAULT_TEXT_DIRECTION_HEURISTIC.
    */
   public final DirectionHeuristic mDefaultTextDirectionHeuristicCompat;

   public BidiFormatter(boolean isRtlContext, int flags,
           DirectionHeuristic heuristic) {
      mIsRtlContext = isRtlContext;
      mFlags = flags;
      mDefaultTextDirectionHeuristicCompat = heuristic;
   }

   /**
    * Returns the direction at the end of the string: 1 for RTL, -1 for LTR, 0 if unknown.
    */
   public static int getExitDirection(CharSequence str) {
      // A fresh scanner for each call, in plain-text mode, so '<', '>', '&' and ';' are ordinary
      // characters and no markup is skipped.
      return new DirectionalityScanner(str, false).getExitDirection();
   }

   /**
    * Returns the direction at the start of the string: 1 for RTL, -1 for LTR, 0 if unknown.
    */
   public static int getEntryDirection(CharSequence str) {
      return new DirectionalityScanner(str, false).getEntryDirection();
   }

   /**
    * Returns an instance for the default locale's directionality.
    */
   public static BidiFormatter getInstance() {
      // The builder reads the default locale on each call; with its default settings, build hands
      // back one of the two cached instances instead of a new object.
      return new Builder().build();
   }

   /**
    * Test if given locale is RTL language.
    * @param locale  The locale to test.
    * @return  {@code true} if the {@code locale} is RTL language.
    */
   public static boolean isRtlLocale(Locale locale) {
      return LayoutDirectionUtils.getLayoutDirection(locale) == 1;
   }

   /**
    * @return Whether flag bit 2 is set in this formatter's flags.
    */
   public boolean isRtl() {
      return (mFlags & 2) != 0;
   }

   /**
    * Chooses the mark appended after the text so that what follows resumes in the context
    * direction. In a left-to-right context it returns LRM when the heuristic calls the text
    * right-to-left or its last strong character is right-to-left. In a right-to-left context it
    * returns RLM when the heuristic says left-to-right or the text ends left-to-right. Otherwise
    * it returns the empty string. Example: an LTR context and "abc", judged LTR and exiting with
    * -1, give the empty string.
    */
   public String getTrailingMark(CharSequence str, DirectionHeuristic heuristic) {
      final boolean isRtl = heuristic.isRtl(str, 0, str.length());
      // Short-circuit evaluation means the text is scanned only when the heuristic's answer alone
      // does not already call for a mark.
      if (!mIsRtlContext && (isRtl || getExitDirection(str) == 1)) {
         return LRM_STRING;
      } else if (mIsRtlContext && (!isRtl || getExitDirection(str) == -1)) {
         return RLM_STRING;
      } else {
         return "";
      }
   }

   /**
    * Same decision as getTrailingMark, but judged by the direction at the start of the text, for
    * the mark placed before it.
    */
   public String getLeadingMark(CharSequence str, DirectionHeuristic heuristic) {
      final boolean isRtl = heuristic.isRtl(str, 0, str.length());
      if (!mIsRtlContext && (isRtl || getEntryDirection(str) == 1)) {
         return LRM_STRING;
      } else if (mIsRtlContext && (!isRtl || getEntryDirection(str) == -1)) {
         return RLM_STRING;
      } else {
         return "";
      }
   }

   /**
    * Wraps the given text with the default heuristic, adding embedding and direction marks so
    * it displays correctly in this formatter's context.
    *
    * @param charSequence the {@link CharSequence} to wrap into bidi formatting characters.
    * @return Input {@link CharSequence} which is bidi-wrapped, or {@code null} if charSequence is
    *         {@code null}.
    */
   public CharSequence unicodeWrap(CharSequence charSequence) {
      return unicodeWrapWith(charSequence, mDefaultTextDirectionHeuristicCompat, true /* isolate */);
   }

   /**
    * Builds the result as an optional leading mark, then the text (inside an embedding when its
    * detected direction differs from the context), then an optional trailing mark. The result is a
    * SpannableStringBuilder, so spans on a Spanned input are carried over by append. Null input
    * gives null; empty input is judged over a zero-length range.
    */
   public CharSequence unicodeWrapWith(CharSequence charSequence,
           DirectionHeuristic heuristic, boolean isolate) {
      if (charSequence == null) {
         return null;
      }
      // Judged once over the whole text; this result decides both the embedding and which fixed
      // heuristic the mark methods receive.
      final boolean isRtl = heuristic.isRtl(charSequence, 0, charSequence.length());
      final SpannableStringBuilder result = new SpannableStringBuilder();
      // The leading mark depends on flag bit 2 through isRtl(), not on the local isRtl holding the
      // detected direction; with the default flags of 2 it is considered whenever isolate is true.
      if (isRtl() && isolate) {
         result.append(getLeadingMark(charSequence,
                 isRtl ? DirectionHeuristics.RTL : DirectionHeuristics.LTR));
      }

      // Example: in a left-to-right context, text judged right-to-left becomes U+202B
      // (right-to-left embedding), the text, then U+202C (pop directional formatting); text whose
      // direction matches the context is appended unchanged.
      if (isRtl != mIsRtlContext) {
         result.append(isRtl ? '\u202b' : '\u202a');
         result.append(charSequence);
         result.append('\u202c');
      } else {
         result.append(charSequence);
      }
      // The trailing mark keeps text placed after this result from being drawn into the wrapped
      // text's direction.
      if (isolate) {
         result.append(getTrailingMark(charSequence,
                 isRtl ? DirectionHeuristics.RTL : DirectionHeuristics.LTR));
      }
      return result;
   }

   /**
    * @param str a string of text, the null string is accepted as input.
    * @return the input string, but properly wrapped with bidi formatting characters for the context
    *         directionality, or the null string when the input string is null.
    */
   public String unicodeWrapString(String str) {
      return unicodeWrapStringWith(str, mDefaultTextDirectionHeuristicCompat, true /* isolate */);
   }

   public String unicodeWrapStringWith(String str, DirectionHeuristic heuristic,
           boolean isolate) {
      if (str == null) {
         return null;
      }
      // Converting to String drops any spans the builder carried.
      return unicodeWrapWith(str, heuristic, isolate).toString();
   }

   /**
    * Builds {@link BidiFormatter} instances for the default locale's directionality.
    */
   public static final class Builder {
      public DirectionHeuristic mTextDirectionHeuristicCompat;
      public int mFlags;
      public boolean mIsRtlContext;

      /**
       * Creates a builder set up for the default locale.
       */
      public Builder() {
         initialize(isRtlLocale(Locale.getDefault()));
      }

      /**
       * Returns a cached default instance, or a new {@link BidiFormatter} with the current settings.
       */
      public BidiFormatter build() {
         // The heuristic is compared by identity: any other heuristic object, even an equivalent
         // one, yields a new formatter.
         if (mFlags == 2 &&
                 mTextDirectionHeuristicCompat == DEFAULT_TEXT_DIRECTION_HEURISTIC) {
            return getDefaultInstanceFromContext(mIsRtlContext);
         }
         return new BidiFormatter(mIsRtlContext, mFlags, mTextDirectionHeuristicCompat);
      }

      public static BidiFormatter getDefaultInstanceFromContext(boolean isRtlContext) {
         return isRtlContext ? DEFAULT_RTL_INSTANCE : DEFAULT_LTR_INSTANCE;
      }

      /**
       * Resets all three settings; the constructor calls it, so a new builder starts from the
       * locale's direction, flags 2 and the default heuristic.
       */
      public void initialize(boolean isRtlContext) {
         mIsRtlContext = isRtlContext;
         mTextDirectionHeuristicCompat = DEFAULT_TEXT_DIRECTION_HEURISTIC;
         mFlags = 2;
      }
   }

   /**
    * Cursor-based scanner over one piece of text. pos and lastChar are shared mutable state:
    * getEntryDirection and getExitDirection reset pos themselves and then step it through
    * nextDirectionality and previousDirectionality, so one scanner must not run two scans at once.
    * In HTML mode, tags and entities are skipped and counted as whitespace.
    */
   public static class DirectionalityScanner {
      /**
       * Directionality of each char below 0x700, filled once at class load so common characters
       * skip repeated Character.getDirectionality calls; higher chars fall back to the live
       * lookup.
       */
      public static final byte[] DIR_TYPE_CACHE = new byte[0x700];

      static {
         for (int i = 0; i < 0x700; i++) {
            DIR_TYPE_CACHE[i] = Character.getDirectionality(i);
         }
      }

      public final CharSequence text;
      public final boolean isHtml;
      public final int length;
      /**
       * Cursor into text, from 0 to length; nextDirectionality reads at pos,
       * previousDirectionality reads at pos - 1.
       */
      public int pos;
      /**
       * Last char read; the tag and entity skippers also reset it to the char they started from
       * when the markup turns out not to close.
       */
      public char lastChar;

      public DirectionalityScanner(CharSequence text, boolean isHtml) {
         this.text = text;
         this.isHtml = isHtml;
         this.length = text.length();
      }

      public static byte getCachedDirectionality(char c) {
         return c < DIR_TYPE_CACHE.length ? DIR_TYPE_CACHE[c] : Character.getDirectionality(c);
      }

      /**
       * Precondition: pos > 0. A low surrogate is joined with the char before it into one code
       * point, pos moves back by both chars, and that code point's direction is returned at once,
       * bypassing the cache and HTML skipping. Any other char moves pos back by one.
       */
      public byte previousDirectionality() {
         lastChar = text.charAt(pos - 1);
         if (Character.isLowSurrogate(lastChar)) {
            final int codePoint = Character.codePointBefore(text, pos);
            pos -= Character.charCount(codePoint);
            return Character.getDirectionality(codePoint);
         }
         pos--;
         byte dir = getCachedDirectionality(lastChar);
         if (isHtml) {
            if (lastChar == '>') {
               dir = skipTagBackward();
            } else if (lastChar == ';') {
               dir = skipEntityBackward();
            }
         }
         return dir;
      }

      /**
       * Precondition: pos < length. Mirror of previousDirectionality: a high surrogate and its
       * partner count as one code point and advance pos by two. Other chars advance by one and, in
       * HTML mode, '<' or '&' starts a tag or entity skip.
       */
      public byte nextDirectionality() {
         lastChar = text.charAt(pos);
         if (Character.isHighSurrogate(lastChar)) {
            final int codePoint = Character.codePointAt(text, pos);
            pos += Character.charCount(codePoint);
            return Character.getDirectionality(codePoint);
         }
         pos++;
         byte dir = getCachedDirectionality(lastChar);
         if (isHtml) {
            if (lastChar == '<') {
               dir = skipTagForward();
            } else if (lastChar == '&') {
               dir = skipEntityForward();
            }
         }
         return dir;
      }

      /**
       * Returns the direction at the start of the text: 1 for RTL, -1 for LTR, 0 if unknown.
       */
      public int getEntryDirection() {
         // The forward pass stops at the first strong letter outside all embeddings, answering at
         // once, or at the first non-neutral char inside one, recording its depth in
         // firstNonEmptyLevel; embeddingDirection keeps the direction of the last embedding
         // opened, cleared by a pop.
         int firstNonEmptyLevel = 0;
         int embeddingDirection = 0;
         int embeddingLevel = 0;
         for (pos = 0; pos < length && firstNonEmptyLevel == 0; ) {
            switch (nextDirectionality()) {
               case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                  if (embeddingLevel == 0) {
                     return -1;
                  }
                  firstNonEmptyLevel = embeddingLevel;
                  break;
               case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
               case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                  if (embeddingLevel == 0) {
                     return 1;
                  }
                  firstNonEmptyLevel = embeddingLevel;
                  break;
               case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
               case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                  embeddingLevel++;
                  embeddingDirection = -1;
                  break;
               case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
               case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                  embeddingLevel++;
                  embeddingDirection = 1;
                  break;
               case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                  embeddingLevel--;
                  embeddingDirection = 0;
                  break;
               case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                  break;
               default:
                  // Any other char, such as a space or digit, ends the pass only inside an
                  // embedding; at depth 0 it sets the level to 0 and the loop goes on.
                  firstNonEmptyLevel = embeddingLevel;
                  break;
            }
         }
         // Empty text, or text holding only neutrals at depth 0, has no entry direction.
         if (firstNonEmptyLevel == 0) {
            return 0;
         }
         // When no pop followed the last embedding opened, that embedding encloses the first
         // content and gives the answer directly. Example: U+202B then 'a' stops at depth 1 with
         // embeddingDirection 1, so 1 is returned.
         if (embeddingDirection != 0) {
            return embeddingDirection;
         }
         // Walk back to find the embedding that opened the first non-empty level.
         while (pos > 0) {
            // Walking backward, pops raise the depth and embeddings lower it until the embedding
            // that opened firstNonEmptyLevel is met. Example: LRE, RLE, PDF, 'a' stops forward at
            // depth 1; backward, the PDF lifts the depth to 2, the RLE does not match and drops it
            // to 1, and the LRE matches, giving -1.
            switch (previousDirectionality()) {
               case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
               case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                  if (firstNonEmptyLevel == embeddingLevel) {
                     return -1;
                  }
                  embeddingLevel--;
                  break;
               case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
               case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                  if (firstNonEmptyLevel == embeddingLevel) {
                     return 1;
                  }
                  embeddingLevel--;
                  break;
               case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                  embeddingLevel++;
                  break;
               default:
                  break;
            }
         }
         // Reached when no opening embedding matches. Example: PDF then 'a' records depth -1, and
         // the walk back lifts the depth to 0 without meeting an embedding.
         return 0;
      }

      /**
       * Returns the direction at the end of the text: 1 for RTL, -1 for LTR, 0 if unknown.
       */
      public int getExitDirection() {
         // Single backward pass from the end. A strong letter at depth 0 answers at once;
         // otherwise lastNonEmptyLevel records the depth of the last content, and the embedding
         // that opened that depth gives the answer. Walking backward meets pops first, so they
         // raise the depth and embeddings lower it.
         int embeddingLevel = 0;
         int lastNonEmptyLevel = 0;
         for (pos = length; pos > 0; ) {
            switch (previousDirectionality()) {
               case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                  if (embeddingLevel == 0) {
                     return -1;
                  }
                  if (lastNonEmptyLevel == 0) {
                     lastNonEmptyLevel = embeddingLevel;
                  }
                  break;
               case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
               case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                  if (embeddingLevel == 0) {
                     return 1;
                  }
                  if (lastNonEmptyLevel == 0) {
                     lastNonEmptyLevel = embeddingLevel;
                  }
                  break;
               case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
               case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                  // Example: LRE, 'a', PDF read backward: the PDF lifts the depth to 1, 'a'
                  // records 1, and the LRE at depth 1 matches, returning -1. In LRE, PDF the
                  // embedding does not match because nothing recorded a level, and the depth just
                  // drops back to 0.
                  if (lastNonEmptyLevel == embeddingLevel) {
                     return -1;
                  }
                  embeddingLevel--;
                  break;
               case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
               case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                  if (lastNonEmptyLevel == embeddingLevel) {
                     return 1;
                  }
                  embeddingLevel--;
                  break;
               case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                  embeddingLevel++;
                  break;
               case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                  break;
               default:
                  if (lastNonEmptyLevel == 0) {
                     lastNonEmptyLevel = embeddingLevel;
                  }
                  break;
            }
         }
         // No strong letter at depth 0 and no matching embedding, which includes empty text.
         return 0;
      }

      /**
       * Called after a ';' was read backward. Looks back for '&' before any other ';'; when found,
       * the whole entity counts as whitespace and pos is left at the '&'. When another ';' or the
       * start comes first, pos and lastChar are restored and the ';' counts as an other-neutral
       * char.
       */
      public byte skipEntityBackward() {
         int savedPos = pos;
         while (pos > 0) {
            lastChar = text.charAt(--pos);
            if (lastChar == '&') {
               return Character.DIRECTIONALITY_WHITESPACE;
            }
            if (lastChar == ';') {
               break;
            }
         }
         pos = savedPos;
         lastChar = ';';
         return Character.DIRECTIONALITY_OTHER_NEUTRALS;
      }

      /**
       * Called after '&' was read forward; consumes chars through the next ';', or to the end if
       * none follows, and reports the run as whitespace.
       */
      public byte skipEntityForward() {
         while (pos < length && lastChar != ';') {
            lastChar = text.charAt(pos++);
         }
         return Character.DIRECTIONALITY_WHITESPACE;
      }

      /**
       * Called after a '>' was read backward. Scans back to the opening '<', jumping over quoted
       * attribute values so a '<' or '>' inside quotes is ignored; when found, the tag counts as
       * whitespace with pos at the '<'. Another bare '>' or the start restores pos, and the '>'
       * counts as an other-neutral char.
       */
      public byte skipTagBackward() {
         int savedPos = pos;
         while (pos > 0) {
            lastChar = text.charAt(--pos);
            if (lastChar == '<') {
               return Character.DIRECTIONALITY_WHITESPACE;
            }
            if (lastChar == '>') {
               break;
            }
            if (lastChar == '"' || lastChar == '\'') {  // Still in a tag.
               char quote = lastChar;
               while (pos > 0) {
                  lastChar = text.charAt(--pos);
                  if (lastChar == quote) {
                     break;
                  }
               }
            }
         }
         pos = savedPos;
         lastChar = '>';
         return Character.DIRECTIONALITY_OTHER_NEUTRALS;
      }

      /**
       * Forward mirror of skipTagBackward: from a '<', the tag runs to the first '>' outside
       * quotes; if the end comes first, pos and lastChar are restored and the '<' counts as an
       * other-neutral char.
       */
      public byte skipTagForward() {
         int savedPos = pos;
         while (pos < length) {
            lastChar = text.charAt(pos++);
            if (lastChar == '>') {
               return Character.DIRECTIONALITY_WHITESPACE;
            }
            if (lastChar == '"' || lastChar == '\'') {  // Still in a tag.
               char quote = lastChar;
               while (pos < length) {
                  lastChar = text.charAt(pos++);
                  if (lastChar == quote) {
                     break;
                  }
               }
            }
         }
         pos = savedPos;
         lastChar = '<';
         return Character.DIRECTIONALITY_OTHER_NEUTRALS;
      }
   }
}
