/*
 * Turns a stream of signed 16-bit audio samples, fed one per call to decodeSample, into level
 * values handed to a SampleReader, which also holds the reader state, the timing limits and the
 * finished frames. Each call runs a mode-specific front end that filters the sample and slices it
 * to two levels in WIN_SIZE ring buffers. It then looks for level changes 10 samples behind the
 * newest sample. The spacing between alternating edges drives the reader's three states: IDLE
 * waits for a sync-like pair, PREAMBLE averages bit lengths and adapts thresholds, and DATA
 * buffers intervals and matches them against timing patterns through emitBit.
 */
package com.dalravik.swipe;

/**
 * All state sits in instance fields that decodeSample changes with no locking, so each instance
 * serves one sample stream at a time.
 */
final class MagStripeDecoder {
  /**
   * Passed to the SampleReader at construction and read back through getEvent; when it is LENGTH,
   * updateThresholds keeps the fixed ±300 levels and trackPeaks records nothing.
   */
  enum Event {
    SILENCE,
    LENGTH;
  }

  /**
   * Selects which front end decodeSample runs to turn raw samples into sliced levels; it is fixed
   * for the life of the decoder.
   */
  enum Mode {
    NORMAL,
    MOTOROLA,
    NexusOneWithOldSwiper,
    DiffNew2K,
    DiffNew4K
  }

  /**
   * Direction of a level change between two adjacent sliced values at the trailing wave index;
   * NO_EDGE also marks that no edge has been seen yet.
   */
  enum Edge {
    NO_EDGE,
    RAISING,
    FALLING
  }

  // Constants.

  // Misc.
  private static final int WIN_SIZE = 64;
  
  // Peak detector.
  private static final int UPPER_ARRAY_SIZE = 24;
  
  /**
   * Both peak arrays are rings indexed by mFallingIdx and mRaisingIdx, with one entry per edge of
   * the matching direction, and updateThresholds averages over their full size.
   */
  private static final int LOWER_ARRAY_SIZE = 24;

  // Average buffer size for the preamble bit length.
  private static final int AVER_BUFFER_SIZE = 48;
  
  /**
   * Capacity of the mTimeInterval ring used in DATA state; mDataTail adds one interval per edge,
   * while emitBit moves mDataHead on by one or two per decoded symbol.
   */
  private static final int DATA_INTVL_SIZE = 20;

  // Members.
  private SampleReader pcmReader = null;

  /**
   * Each per-sample array below has WIN_SIZE slots and uses the same slot for a given sample, so
   * mSampleIdx and the mPointNIdx indices address all of them at once.
   */
  private double[] mSamples = null; // Captured samples.
  
  /**
   * Holds only 32767, -32768, or 0 in slots not yet written; edge detection compares neighbouring
   * slots of this array.
   */
  private int[] mSlicedBits = null; // Thresholded samples.
  
  private double[] mFilteredSamples = null; // After 8th order filter.
  
  private double[] mIIRedSamples = null; // Samples with spike removal, Nexus One mode only.
  
  private double[] mUpperArray = null; // Recent maxima for the upper threshold.
  
  private double[] mLowerArray = null; // Recent minima for the lower threshold.
  
  private int[] mDiffArray = null; // For data 2k/4k swipe decode, difference of filtered samples.
  
  /**
   * Absolute value of mDiffArray, so the DiffNew modes can find local maxima of the slope whatever
   * its sign.
   */
  private int[] mAbsDiff = null;
  
  private int[] mDiffPeak = null; // value 1 represents a significant peak
  
  private int[] mDiffPeakDist = null; // peak flag times mDiffArray
  
  private int[] mPeakSignal = null; // peaks kept after removing close repeats
  
  // Threshold for the sliced signal.
  private int mUpperThreshold;
  /**
   * Hysteresis band for slicing: filtered values at or above the upper level become high, values
   * at or below the lower level become low, and values between repeat the previous sliced value.
   */
  private int mLowerThreshold;

  private byte mLastState;
  /**
   * Both start at 2. mDestState is the value emitBit hands to the reader: entering DATA sets it to
   * 1, and each emitBit(1) flips it between 0 and 1 while leaving 2 unchanged.
   */
  private byte mDestState;
 
  private double[] mFallingAmp = null;
  private int mFallingIdx;
  
  private double[] mRaisingAmp = null;
  private int mRaisingIdx;
  
  // Flags:
  //   0x01: don't filter while idle in NORMAL mode.
  //   0x02: always filter in NORMAL mode.
  //   0x04: threshold is a quarter of the mean peak instead of half.
  //   0x08: fixed thresholds.
  //   0x10: no single-sample spike removal.
  //   0x20: use the alternate filter.
  private int mFlags;
  private Mode mMode;
  
  /**
   * Ring of the last 48 preamble bit lengths; mAverSum is kept as their running sum, so mAverBits
   * is updated in constant time per edge.
   */
  private int[] mAverBuffer = null;
  private int mAverBufferHead;
  private int mAverSum;
  private double mAverBits;
  
  // Ring buffer indices of the current and previous samples.
  private int mSampleIdx;
  /**
   * mPointNIdx is the slot written N calls ago; decodeSample shifts them all by one after each
   * sample, so the filters read a fixed-length history without per-term modulo.
   */
  private int mPoint1Idx;
  private int mPoint2Idx;
  private int mPoint3Idx;
  private int mPoint4Idx;
  private int mPoint5Idx;
  private int mPoint6Idx;
  private int mPoint7Idx;
  private int mPoint8Idx;
  private int mPoint9Idx;
  private int mPoint10Idx;
  private int mPoint11Idx;
  
  // Edge detection indices, trailing the sample index.
  private int mWaveIdx;
  /**
   * Always one slot behind mWaveIdx; comparing the two slots finds edges.
   */
  private int mPreviousWaveIdx;
  
  /**
   * Set to 150 when PREAMBLE starts and decremented once per filtered sample in NORMAL mode; while
   * it is above zero, the NORMAL filter keeps running even if the reader has fallen back to IDLE.
   */
  private int mPreambleRemainBits;
  /**
   * Takes SYNC_NONE, SYNC_FOUND or SYNC_COUNTING; on entry to DATA a FOUND state becomes COUNTING,
   * and the state drops to NONE once mSuccessiveSyncCount has no count left.
   */
  private int mSyncState;
  private int mSuccessiveSyncCount;
  private int mPreambleCounter;
  
  // Motorola peak detection.
  private int mHoldOffLen;
  /**
   * Value of mSampleLength at the last peak that toggled the MOTOROLA sliced level.
   */
  private long mLastPeakSampleIdx;
  
 // Adding for DiffNew2K and DiffNew4K
  private int mMistakeBuffer;
  /**
   * mPeakState is the signed value of the latest kept slope peak, or 0 once 30 samples pass
   * without one; mPeakPos is that peak's slot in mPeakSignal, so a following peak of the same sign
   * can erase it.
   */
  private int mPeakState;
  private int mPeakPos;
  /**
   * mSampleLength at the latest kept peak, and the number of samples elapsed since then, which is
   * refreshed every sample.
   */
  private long mLastPeakCountDiff;
  private long mPeakCountDiff;
  
  // Time counters.
  private long mSampleLength;
  /**
   * Samples since the last alternating edge, compared against the reader's idle limit;
   * mSampleLength above counts every decoded sample and is the clock for all edge and peak
   * distances.
   */
  private int mTimeCounterOverFlow;
  private Edge mChangeDir;
  /**
   * Samples between the current edge and the previous one; 99999 marks that there is no earlier
   * edge to measure from.
   */
  private int mEdgeDistance;
  private long mLastEdgeSampleIdx;
  private Edge mLastChangeDir;
  private int mLastEdgeDistance;
  
  // Data intervals between edges.
  private int[] mTimeInterval = null;
  /**
   * mDataHead is the oldest interval not yet decoded and mDataTail the slot for the next interval;
   * both wrap at DATA_INTVL_SIZE and are zeroed on entry to DATA.
   */
  private int mDataHead;
  private int mDataTail;
  
  private static final int SYNC_NONE = 0;
  private static final int SYNC_FOUND = 1;
  private static final int SYNC_COUNTING = 2;

  // Public methods.
  public MagStripeDecoder(
      Event reason,
      Mode mode,
      int flags) {
    mMode = mode;
    // The decoder creates and owns its SampleReader, so all reader state is private to this
    // instance.
    pcmReader = new SampleReader(reason, 2000, 44100, null);
    mFlags = flags;
    mUpperArray = new double[UPPER_ARRAY_SIZE];
    mLowerArray = new double[LOWER_ARRAY_SIZE];
    mAverBuffer = new int[AVER_BUFFER_SIZE];
    mTimeInterval = new int[DATA_INTVL_SIZE];
    pcmReader.reset();
    mSampleIdx = 0;
    
    // mWaveIdx trails the sample index by 10 samples.
    mWaveIdx = ((mWaveIdx - 10) % WIN_SIZE + WIN_SIZE) % WIN_SIZE;
    mSampleLength = 0;
    mTimeCounterOverFlow = 0;
    mChangeDir = Edge.NO_EDGE;
    mEdgeDistance = 99999;
    mLastEdgeSampleIdx = 0;
    mLastChangeDir = Edge.NO_EDGE;
    mLastEdgeDistance = 99999;
    mPreambleCounter = 0;
    mLastState = 2;
    mDestState = 2;
    mSamples = new double[WIN_SIZE];
    mSlicedBits = new int[WIN_SIZE];
    mFilteredSamples = new double[WIN_SIZE];
    mIIRedSamples = new double[WIN_SIZE];
    mDiffArray = new int[WIN_SIZE];
    mAbsDiff = new int[WIN_SIZE];
    mDiffPeak = new int[WIN_SIZE];
    mDiffPeakDist = new int[WIN_SIZE];
    mPeakSignal = new int[WIN_SIZE];
    mHoldOffLen = 7;
    mLastPeakSampleIdx = 0;
    resetThresholds(true);
    resetHistory();
    // With mSampleIdx at 0 these give 63 down to 53; N % WIN_SIZE binds first, which leaves N
    // unchanged for N below 64.
    mPoint1Idx = (mSampleIdx - 1 % WIN_SIZE + WIN_SIZE) % WIN_SIZE;
    mPoint2Idx = (mSampleIdx - 2 % WIN_SIZE + WIN_SIZE) % WIN_SIZE;
    mPoint3Idx = (mSampleIdx - 3 % WIN_SIZE + WIN_SIZE) % WIN_SIZE;
    mPoint4Idx = (mSampleIdx - 4 % WIN_SIZE + WIN_SIZE) % WIN_SIZE;
    mPoint5Idx = (mSampleIdx - 5 % WIN_SIZE + WIN_SIZE) % WIN_SIZE;
    mPoint6Idx = (mSampleIdx - 6 % WIN_SIZE + WIN_SIZE) % WIN_SIZE;
    mPoint7Idx = (mSampleIdx - 7 % WIN_SIZE + WIN_SIZE) % WIN_SIZE;
    mPoint8Idx = (mSampleIdx - 8 % WIN_SIZE + WIN_SIZE) % WIN_SIZE;
    mPoint9Idx = (mSampleIdx - 9 % WIN_SIZE + WIN_SIZE) % WIN_SIZE;
    mPoint10Idx = (mSampleIdx - 10 % WIN_SIZE + WIN_SIZE) % WIN_SIZE;
    mPoint11Idx = (mSampleIdx - 11 % WIN_SIZE + WIN_SIZE) % WIN_SIZE;
    // Gives 53, one slot behind mWaveIdx and the same slot as mPoint11Idx.
    mPreviousWaveIdx = (mWaveIdx - 1 % WIN_SIZE + WIN_SIZE) % WIN_SIZE;
    
    mPreambleRemainBits = 0;
    mSyncState = SYNC_NONE; // 0:not sync, 1: have sync, 2: counting sync.
    mSuccessiveSyncCount = 0;

    //Adding for DiffNew2K/4K
    mMistakeBuffer = 8;
    mPeakState = 0;
    mPeakPos = 0;
    mLastPeakCountDiff = 0;
    mPeakCountDiff = 0;
    // mDataHead is 0 here, so the lookahead indices start at 0, 1, 2 and 3; DATA handling
    // recomputes them from mDataHead on every edge.
    mTPlus0 = mDataHead;
    mTPlus1 = mTPlus0 + 1;
    if (mTPlus1 >= DATA_INTVL_SIZE) {
      mTPlus1 = 0;
    }
    mTPlus2 = mTPlus1 + 1;
    if (mTPlus2 >= DATA_INTVL_SIZE) {
      mTPlus2 = 0;
    }
    mTPlus3 = mTPlus2 + 1;
    if (mTPlus3 >= DATA_INTVL_SIZE) {
      mTPlus3 = 0;
    }
    mInSyncCount = 0;
  }

  // Restores the default thresholds.
  private void resetThresholds(boolean resetArrays) {
    // Fixed starting levels; resetting the write indices makes newly tracked peaks overwrite the
    // arrays from slot 0 again.
    mUpperThreshold = 300;
    mLowerThreshold = -300;
    mFallingIdx = 0;
    mRaisingIdx = 0;
    // With resetArrays false the old peak values stay, so later averages mix them with new entries
    // until they are overwritten.
    if (resetArrays) {
      mUpperArray = new double[UPPER_ARRAY_SIZE];
      mLowerArray = new double[LOWER_ARRAY_SIZE];
    }
  }

  // The output of this function is the thresholds.
  private void updateThresholds() {
    // NexusOneWithOldSwiper mode, the LENGTH event and flag 0x8 each pin the levels at ±300
    // instead of adapting them.
    if (mMode == Mode.NexusOneWithOldSwiper ||
        pcmReader.getEvent() == Event.LENGTH || (mFlags & 0x8) == 0x8) {
      mUpperThreshold = 300;
      mLowerThreshold = -300;
      return;
    }
    mUpperThreshold = 0;
    mLowerThreshold = 0;
    // Each stored peak is truncated to int before summing; entries not written since the arrays
    // were last reallocated count as 0.
    for (int i = 0; i < UPPER_ARRAY_SIZE; i++) {
      mUpperThreshold += (int) mUpperArray[i];
      mLowerThreshold += (int) mLowerArray[i];
    }
    // These are AVER value not exactly Threshold.
    if ((mFlags & 0x4) == 0x4) { // a quarter of the mean peak value.
      mUpperThreshold = mUpperThreshold / UPPER_ARRAY_SIZE / 4;
      mLowerThreshold = mLowerThreshold / LOWER_ARRAY_SIZE / 4;
    } else {
      mUpperThreshold = mUpperThreshold / UPPER_ARRAY_SIZE / 2;
      mLowerThreshold = mLowerThreshold / LOWER_ARRAY_SIZE / 2;
    }
  }

  // reinit Averager.
  private void resetHistory() {
    // Discards all stored bit lengths, so mAverBits restarts from 0 and only becomes a true mean
    // once 48 new lengths have been stored.
    mAverBuffer = new int[AVER_BUFFER_SIZE];
    mAverBufferHead = 0;
    mAverSum = 0;
    mAverBits = 0;
    return;
  }

  // Update amplitudes.
  private void trackPeaks() {
    // Skips tracking in the same cases in which updateThresholds pins the levels, apart from flag
    // 0x8.
    if (mMode == Mode.NexusOneWithOldSwiper ||
        pcmReader.getEvent() == Event.LENGTH) {
      return;
    }
    // A rising edge ends a low stretch, so the minimum of the last samplesPerBit filtered values
    // up to the wave index is stored as one negative amplitude.
    if (mChangeDir == Edge.RAISING) { // Calculate Lower (-ve) amplitudes.
      int idx = mWaveIdx;
      double minValue = 32767.0;
      // Walks backward from mWaveIdx, wrapping at slot 0, over as many slots as the reader's
      // samplesPerBit truncated to int.
      for (int i = 0; i < (int)pcmReader.getSamplesPerBit(); i++) {
        if (mFilteredSamples[idx] < minValue) {
          minValue = mFilteredSamples[idx];
        }
        idx--;
        if (idx < 0) {
          idx = WIN_SIZE - 1;
        }
      }
      // Once all 24 slots are used, this overwrites the oldest entry of the ring.
      mLowerArray[mRaisingIdx] = minValue;
      mRaisingIdx++;
      if (mRaisingIdx >= LOWER_ARRAY_SIZE) {
        mRaisingIdx = 0;
      }
    } else if (mChangeDir == Edge.FALLING) { // Calculate Upper (+ve) amplitudes.
      int idx = mWaveIdx;
      double maxValue = -32768.0;
      for (int i = 0; i < (int)pcmReader.getSamplesPerBit(); ++i) {
        if (mFilteredSamples[idx] > maxValue) {
          maxValue = mFilteredSamples[idx];
        } 
        idx--;
        if (idx < 0) {
          idx = WIN_SIZE - 1;
        }
      }
      // mFallingIdx counts stored maxima; decodeSample recomputes the thresholds when it equals
      // 21.
      mUpperArray[mFallingIdx] = maxValue;
      mFallingIdx++;
      if (mFallingIdx >= UPPER_ARRAY_SIZE) {
        mFallingIdx = 0;
      }
    }
  }

  // Process sample. Sample: a -32768 -- 32767 integer.
  private int mTPlus0; //for DiffNew2K/4K
  private int mTPlus1; //for DiffNew2K/4K
  private int mTPlus2; //for DiffNew2K/4K
  private int mTPlus3; //for DiffNew2K/4K
  /**
   * Count of buffered DATA intervals, computed on each edge before the new interval is counted;
   * decoding waits until it reaches 5.
   */
  private int mInSyncCount;

  // return true if new data available.
  final boolean decodeSample(short sample) {
    // Each call handles exactly one sample: mode front end, edge detection on the sliced ring,
    // reader state machine, idle timeout, then index advance. The indices move only at the end,
    // because every earlier step reads them relative to the current sample.
    mSamples[mSampleIdx] = sample;
    // NORMAL mode filters the new sample, slices it against the thresholds, then removes spikes of
    // up to two samples just behind it.
    if (mMode == Mode.NORMAL) {
      // Flag 0x2 filters every sample regardless of reader state.
      if ((mFlags & 0x2) == 0x2) {
        // Flag 0x20 takes precedence over the choice of coefficients by reader frequency.
        if ((mFlags & 0x20) == 0x20) {
          // 8th-order IIR low-pass filter.
          mFilteredSamples[mSampleIdx]
              = 1.2254131636585e-05 * mSamples[mSampleIdx]
              + 9.803305309268e-05 * mSamples[mPoint1Idx]
              + 0.00034311568582438 * mSamples[mPoint2Idx]
              + 0.00068623137164876 * mSamples[mPoint3Idx]
              + 0.00085778921456095 * mSamples[mPoint4Idx]
              + 0.00068623137164876 * mSamples[mPoint5Idx]
              + 0.00034311568582438 * mSamples[mPoint6Idx]
              + 9.803305309268e-05 * mSamples[mPoint7Idx]
              + 1.2254131636585e-05 * mSamples[mPoint8Idx]

              - (-5.082691067292929 * mFilteredSamples[mPoint1Idx]
              + 11.671939441545106 * mFilteredSamples[mPoint2Idx]
              - 15.716031988819847 * mFilteredSamples[mPoint3Idx]
              + 13.515543856388458 * mFilteredSamples[mPoint4Idx]
              - 7.579335682826081 * mFilteredSamples[mPoint5Idx]
              + 2.700585579498258 * mFilteredSamples[mPoint6Idx]
              - 0.557983022920296 * mFilteredSamples[mPoint7Idx]
              + 0.051109942126294 * mFilteredSamples[mPoint8Idx]);
        } else if (pcmReader.getFrequency() < 6000) { // 8th-order IIR low-pass filter.
          // Below a reader frequency of 6000 this coefficient set is used, otherwise the one in
          // the next branch; each is a recursion over the last 8 inputs and the last 8 outputs.
          mFilteredSamples[mSampleIdx]
              = 0.00122130219055 * mSamples[mSampleIdx]
              + 0.009770417524403 * mSamples[mPoint1Idx]
              + 0.034196461335411 * mSamples[mPoint2Idx]
              + 0.068392922670821 * mSamples[mPoint3Idx]
              + 0.085491153338527 * mSamples[mPoint4Idx]
              + 0.068392922670821 * mSamples[mPoint5Idx]
              + 0.034196461335411 * mSamples[mPoint6Idx]
              + 0.009770417524403 * mSamples[mPoint7Idx]
              + 0.00122130219055 * mSamples[mPoint8Idx]
              - (-2.18280371723522 * mFilteredSamples[mPoint1Idx]
              + 2.990304913083172 * mFilteredSamples[mPoint2Idx]
              - 2.530910169286827 * mFilteredSamples[mPoint3Idx]
              + 1.500195796490402 * mFilteredSamples[mPoint4Idx]
              - 0.60090342497911 * mFilteredSamples[mPoint5Idx]
              + 0.160374894400523 * mFilteredSamples[mPoint6Idx]
              - 0.02545031672786 * mFilteredSamples[mPoint7Idx]
              + 0.001845385035817 * mFilteredSamples[mPoint8Idx]);
        } else { // 8th-order IIR low-pass filter.
          mFilteredSamples[mSampleIdx] = 0.015790482894183 * mSamples[mSampleIdx]
               + 0.126323863153463 * mSamples[mPoint1Idx]
               + 0.442133521037121 * mSamples[mPoint2Idx]
               + 0.884267042074242 * mSamples[mPoint3Idx]
               + 1.105333802592802 * mSamples[mPoint4Idx]
               + 0.884267042074242 * mSamples[mPoint5Idx]
               + 0.442133521037121 * mSamples[mPoint6Idx]
               + 0.126323863153463 * mSamples[mPoint7Idx]
               + 0.015790482894183 * mSamples[mPoint8Idx]
               - (0.703089537654633 * mFilteredSamples[mPoint1Idx]
               + 1.260523059873258 * mFilteredSamples[mPoint2Idx]
               + 0.553059169732008 * mFilteredSamples[mPoint3Idx]
               + 0.392799319753115 * mFilteredSamples[mPoint4Idx]
               + 0.09882634346948 * mFilteredSamples[mPoint5Idx]
               + 0.030423827492119 * mFilteredSamples[mPoint6Idx]
               + 0.003366207326548 * mFilteredSamples[mPoint7Idx]
               + 0.000276155609659 * mFilteredSamples[mPoint8Idx]);
        }
      } else {
        // Read as (IDLE and no preamble samples left and no sync) or flag 0x1; in those cases the
        // raw sample passes through unfiltered, so when filtering resumes, the recursion starts
        // from raw values in its output history.
        if (pcmReader.getState() == SampleReader.ReaderState.IDLE
            && mPreambleRemainBits == 0 && mSyncState == SYNC_NONE
            || ((mFlags & 0x1) == 0x1)) {  // Disable filter before preamble.
          mFilteredSamples[mSampleIdx] = mSamples[mSampleIdx];
        } else {
          if ((mFlags & 0x20) == 0x20) {
            // 8th-order IIR low-pass filter.
            mFilteredSamples[mSampleIdx] = 1.2254131636585e-05 * mSamples[mSampleIdx]
                + 9.803305309268e-05 * mSamples[mPoint1Idx]
                + 0.00034311568582438 * mSamples[mPoint2Idx]
                + 0.00068623137164876 * mSamples[mPoint3Idx]
                + 0.00085778921456095 * mSamples[mPoint4Idx]
                + 0.00068623137164876 * mSamples[mPoint5Idx]
                + 0.00034311568582438 * mSamples[mPoint6Idx]
                + 9.803305309268e-05 * mSamples[mPoint7Idx]
                + 1.2254131636585e-05 * mSamples[mPoint8Idx]
                - (-5.082691067292929 * mFilteredSamples[mPoint1Idx]
                + 11.671939441545106 * mFilteredSamples[mPoint2Idx]
                - 15.716031988819847 * mFilteredSamples[mPoint3Idx]
                + 13.515543856388458 * mFilteredSamples[mPoint4Idx]
                - 7.579335682826081 * mFilteredSamples[mPoint5Idx]
                + 2.700585579498258 * mFilteredSamples[mPoint6Idx]
                - 0.557983022920296 * mFilteredSamples[mPoint7Idx]
                + 0.051109942126294 * mFilteredSamples[mPoint8Idx]);
          } else if (pcmReader.getFrequency() < 6000) {
            // 8th-order IIR low-pass filter.
            mFilteredSamples[mSampleIdx] = 0.00122130219055 * mSamples[mSampleIdx]
                + 0.009770417524403 * mSamples[mPoint1Idx]
                + 0.034196461335411 * mSamples[mPoint2Idx]
                + 0.068392922670821 * mSamples[mPoint3Idx]
                + 0.085491153338527 * mSamples[mPoint4Idx]
                + 0.068392922670821 * mSamples[mPoint5Idx]
                + 0.034196461335411 * mSamples[mPoint6Idx]
                + 0.009770417524403 * mSamples[mPoint7Idx]
                + 0.00122130219055 * mSamples[mPoint8Idx]
                - (-2.18280371723522 * mFilteredSamples[mPoint1Idx]
                + 2.990304913083172 * mFilteredSamples[mPoint2Idx]
                - 2.530910169286827 * mFilteredSamples[mPoint3Idx]
                + 1.500195796490402 * mFilteredSamples[mPoint4Idx]
                - 0.60090342497911 * mFilteredSamples[mPoint5Idx]
                + 0.160374894400523 * mFilteredSamples[mPoint6Idx]
                - 0.02545031672786 * mFilteredSamples[mPoint7Idx]
                + 0.001845385035817 * mFilteredSamples[mPoint8Idx]);
          } else {
            // 8th-order IIR low-pass filter.
            mFilteredSamples[mSampleIdx] = 0.015790482894183 * mSamples[mSampleIdx]
                + 0.126323863153463 * mSamples[mPoint1Idx]
                + 0.442133521037121 * mSamples[mPoint2Idx]
                + 0.884267042074242 * mSamples[mPoint3Idx]
                + 1.105333802592802 * mSamples[mPoint4Idx]
                + 0.884267042074242 * mSamples[mPoint5Idx]
                + 0.442133521037121 * mSamples[mPoint6Idx]
                + 0.126323863153463 * mSamples[mPoint7Idx]
                + 0.015790482894183 * mSamples[mPoint8Idx]
                - (0.703089537654633 * mFilteredSamples[mPoint1Idx]
                + 1.260523059873258 * mFilteredSamples[mPoint2Idx]
                + 0.553059169732008 * mFilteredSamples[mPoint3Idx]
                + 0.392799319753115 * mFilteredSamples[mPoint4Idx]
                + 0.09882634346948 * mFilteredSamples[mPoint5Idx]
                + 0.030423827492119 * mFilteredSamples[mPoint6Idx]
                + 0.003366207326548 * mFilteredSamples[mPoint7Idx]
                + 0.000276155609659 * mFilteredSamples[mPoint8Idx]);
          }
          // Counts down the preamble window only while filtering is on, so the window lasts 150
          // filtered samples.
          if (mPreambleRemainBits > 0) mPreambleRemainBits--;
        }
      }
  
      // If sum[i]>=mUpperThreshold mean 1.
      if (mFilteredSamples[mSampleIdx] >= mUpperThreshold) {
        // For example, with levels of ±300 a run of 400, 100, -50, -350 slices to high, high,
        // high, low.
        mSlicedBits[mSampleIdx] = 32767;
        //If sum[i]<=mLowerThreshold mean 0s
      } else if (mFilteredSamples[mSampleIdx] <= mLowerThreshold) {
        mSlicedBits[mSampleIdx] = -32768;
        //For sum[i] between mUpperThreshold and mLowerThreshold, show last.
      } else {
        mSlicedBits[mSampleIdx] = mSlicedBits[mPoint1Idx];
      }
      
      // Simple median filter for single unit spike removal.
      if (pcmReader.getFrequency() < 6000 && (mFlags & 0x10) != 0x10) {
        // Single-sample spike: a low, high, low run across points 2, 1 and the current sample
        // forces point 1 low, and the mirrored run forces it high. Edge detection reads 10 slots
        // back, so it has not yet read the slot being rewritten.
        if (mSlicedBits[mPoint2Idx] <= -32768
            && mSlicedBits[mPoint1Idx] >= 32767
            && mSlicedBits[mSampleIdx] <= -32768) {
          mSlicedBits[mPoint1Idx] = -32768;
        } else if (mSlicedBits[mPoint2Idx] >= 32767
            && mSlicedBits[mPoint1Idx] <= -32768
            && mSlicedBits[mSampleIdx] >= 32767) {
          mSlicedBits[mPoint1Idx] = 32767;
        }
      }
      // Below a reader frequency of 5000, two-sample spikes are also removed: low, high, high, low
      // from point 3 to the current sample becomes all low, and the mirrored run becomes all high.
      if (pcmReader.getFrequency() < 5000) {
        // Two-sample spike removal.
        if (mSlicedBits[mPoint3Idx] <= -32768
            && mSlicedBits[mPoint2Idx] >= 32767
            && mSlicedBits[mPoint1Idx] >= 32767
            && mSlicedBits[mSampleIdx] <= -32768) {
          mSlicedBits[mPoint1Idx] = -32768;
          mSlicedBits[mPoint2Idx] = -32768;
        } else if (mSlicedBits[mPoint3Idx] >= 32767
            && mSlicedBits[mPoint2Idx] <= -32768
            && mSlicedBits[mPoint1Idx] <= -32768
            && mSlicedBits[mSampleIdx] >= 32767) {
          mSlicedBits[mPoint1Idx] = 32767;
          mSlicedBits[mPoint2Idx] = 32767;
        }
      }
    } else if (mMode == Mode.MOTOROLA) {
      // No filter; the sliced output is delayed by 5 samples.
      mFilteredSamples[mSampleIdx] = mSamples[mSampleIdx];
      // Waiting for a peak: point 5 is a local maximum of at least 7000.
      if (mHoldOffLen == 0) {
        // Point 5 must reach 7000 and be at least as large as every sample from the current one
        // back to point 10; needing 5 later samples is why this mode writes its sliced output at
        // point 5.
        if (mFilteredSamples[mPoint5Idx] >= mFilteredSamples[mPoint10Idx]
            && mFilteredSamples[mPoint5Idx] >= mFilteredSamples[mPoint9Idx]
            && mFilteredSamples[mPoint5Idx] >= mFilteredSamples[mPoint8Idx]
            && mFilteredSamples[mPoint5Idx] >= mFilteredSamples[mPoint7Idx]
            && mFilteredSamples[mPoint5Idx] >= mFilteredSamples[mPoint6Idx]
            && mFilteredSamples[mPoint5Idx] >= mFilteredSamples[mSampleIdx]
            && mFilteredSamples[mPoint5Idx] >= mFilteredSamples[mPoint1Idx]
            && mFilteredSamples[mPoint5Idx] >= mFilteredSamples[mPoint2Idx]
            && mFilteredSamples[mPoint5Idx] >= mFilteredSamples[mPoint3Idx]
            && mFilteredSamples[mPoint5Idx] >= mFilteredSamples[mPoint4Idx]
            && mFilteredSamples[mPoint5Idx] >= 7000.0
            && (mFilteredSamples[mPoint5Idx] > 0.0
            || mFilteredSamples[((mSampleIdx - 4) % WIN_SIZE + WIN_SIZE) % WIN_SIZE] > 0.0)) {
          
          // Ignore a peak 15 to 17 samples after the last one.
          if ((mSampleLength - mLastPeakSampleIdx) <= 14
              || (mSampleLength - mLastPeakSampleIdx) >= 18) {
            // Toggle the sliced level at the peak.
            if (mSlicedBits[(mSampleIdx - 6 % WIN_SIZE + WIN_SIZE) % WIN_SIZE] >= 0) {
              // The new level at point 5 is the opposite of the level in the slot 6 back, which is
              // the same slot as point 6; a 0 there counts as high and so yields low.
              mSlicedBits[mPoint5Idx] = -32768;
            } else {
              mSlicedBits[mPoint5Idx] = 32767;
            }
            mHoldOffLen = 7; // skip peak detection for the next 7 samples
            // Records the sample count, so the 15 to 17 sample gap check applies to the next
            // candidate.
            mLastPeakSampleIdx = mSampleLength;
          } else {
            // A peak inside the ignored gap neither toggles the level nor restarts the hold-off;
            // the previous level is carried forward.
            mSlicedBits[mPoint5Idx]
                = mSlicedBits[(mSampleIdx - 6 % WIN_SIZE + WIN_SIZE) % WIN_SIZE];
          }
        } else {
          // With no peak, the level from point 6 is carried to point 5, so the sliced ring stays
          // filled.
          mSlicedBits[mPoint5Idx]
              = mSlicedBits[(mSampleIdx - 6 % WIN_SIZE + WIN_SIZE) % WIN_SIZE];
        }
      } else {
        // Holding off: keep the last level.
        mSlicedBits[mPoint5Idx]
            = mSlicedBits[(mSampleIdx - 6 % WIN_SIZE + WIN_SIZE) % WIN_SIZE];
        // Counts down one per sample: after a toggle the next 7 calls land here, and detection
        // resumes on the 8th.
        if (mHoldOffLen > 0) {
          mHoldOffLen--;
        }
      }
    } else if (mMode == Mode.NexusOneWithOldSwiper) {
      // This mode copies the raw sample into its own buffer and removes spikes that reach full
      // scale. It filters 3 samples behind, slices with the ±300 levels (neither threshold method
      // changes them in this mode), and then removes spikes from the sliced signal 3 to 6 samples
      // behind.
      mIIRedSamples[mSampleIdx] = mSamples[mSampleIdx];
      // Single-sample spike removal.
      if (mIIRedSamples[mPoint2Idx] <= -32768 && mIIRedSamples[mPoint1Idx] >= 32767
          && mIIRedSamples[mSampleIdx] <= -32768) {
        mIIRedSamples[mPoint1Idx] = -32768;
      } else if (mIIRedSamples[mPoint2Idx] >= 32767
          && mIIRedSamples[mPoint1Idx] <= -32768
          && mIIRedSamples[mSampleIdx] >= 32767) {
        mIIRedSamples[mPoint1Idx] = 32767;
      }
      // Two-sample spike removal.
      if (mIIRedSamples[mPoint3Idx] <= -32768 && mIIRedSamples[mPoint2Idx] >= 32767
          && mIIRedSamples[mPoint1Idx] >= 32767
          && mIIRedSamples[mSampleIdx] <= -32768) {
        mIIRedSamples[mPoint1Idx] = -32768;
        mIIRedSamples[mPoint2Idx] = -32768;
      } else if (mIIRedSamples[mPoint3Idx] >= 32767
          && mIIRedSamples[mPoint2Idx] <= -32768
          && mIIRedSamples[mPoint1Idx] <= -32768
          && mIIRedSamples[mSampleIdx] >= 32767) {
        mIIRedSamples[mPoint1Idx] = 32767;
        mIIRedSamples[mPoint2Idx] = 32767;
      }
      
      // 8th-order IIR low-pass filter, applied 3 samples behind.
      mFilteredSamples[mPoint3Idx] = 0.00122130219055 * mIIRedSamples[mPoint3Idx]
          + 0.009770417524403 * mIIRedSamples[mPoint4Idx]
          + 0.034196461335411 * mIIRedSamples[mPoint5Idx]
          + 0.068392922670821 * mIIRedSamples[mPoint6Idx]
          + 0.085491153338527 * mIIRedSamples[mPoint7Idx]
          + 0.068392922670821 * mIIRedSamples[mPoint8Idx]
          + 0.034196461335411 * mIIRedSamples[mPoint9Idx]
          + 0.009770417524403 * mIIRedSamples[mPoint10Idx]
          + 0.00122130219055 * mIIRedSamples[mPoint11Idx]
          - (-2.18280371723522 * mFilteredSamples[mPoint4Idx]
          + 2.990304913083172 * mFilteredSamples[mPoint5Idx]
          - 2.530910169286827 * mFilteredSamples[mPoint6Idx]
          + 1.500195796490402 * mFilteredSamples[mPoint7Idx]
          - 0.60090342497911 * mFilteredSamples[mPoint8Idx]
          + 0.160374894400523 * mFilteredSamples[mPoint9Idx]
          - 0.02545031672786 * mFilteredSamples[mPoint10Idx]
          + 0.001845385035817 * mFilteredSamples[mPoint11Idx]);
      // The filter just above reads inputs only from points 3 to 11, which the raw spike removal
      // (writing points 1 and 2) no longer changes, and it writes point 3, so the slicing here
      // also works on point 3.
      if (mFilteredSamples[mPoint3Idx] >= mUpperThreshold) {
        mSlicedBits[mPoint3Idx] = 32767;
      } else if (mFilteredSamples[mPoint3Idx] <= mLowerThreshold) {
        mSlicedBits[mPoint3Idx] = -32768;
      } else {
        mSlicedBits[mPoint3Idx] = mSlicedBits[mPoint4Idx];
      }
      
      // Single-sample spike removal.
      if (mSlicedBits[mPoint5Idx] <= -32768 && mSlicedBits[mPoint4Idx] >= 32767
          && mSlicedBits[mPoint3Idx] <= -32768) {
        // Same spike patterns as NORMAL mode, shifted to points 5 to 3 and points 6 to 3 to follow
        // the delayed slice.
        mSlicedBits[mPoint4Idx] = -32768;
      } else if (mSlicedBits[mPoint5Idx] >= 32767
          && mSlicedBits[mPoint4Idx] <= -32768
          && mSlicedBits[mPoint3Idx] >= 32767) {
        mSlicedBits[mPoint4Idx] = 32767;
      }
      // Two-sample spike removal.
      if (mSlicedBits[mPoint6Idx] <= -32768 && mSlicedBits[mPoint5Idx] >= 32767
          && mSlicedBits[mPoint4Idx] >= 32767
          && mSlicedBits[mPoint3Idx] <= -32768) {
        mSlicedBits[mPoint4Idx] = -32768;
        mSlicedBits[mPoint5Idx] = -32768;
      } else if (mSlicedBits[mPoint6Idx] >= 32767
          && mSlicedBits[mPoint5Idx] <= -32768
          && mSlicedBits[mPoint4Idx] <= -32768
          && mSlicedBits[mPoint3Idx] >= 32767) {
        mSlicedBits[mPoint4Idx] = 32767;
        mSlicedBits[mPoint5Idx] = 32767;
      }
    } else if (mMode == Mode.DiffNew2K) {
      // DiffNew2K slices from the signed slope of the filtered signal instead of from its level:
      // each steep rise or fall becomes a peak that sets the output high or low.
      mFilteredSamples[mSampleIdx] = 5.6153572214e-05 * mSamples[mSampleIdx]
          + 0.00044922857771 * mSamples[mPoint1Idx]
          + 0.001572300021984 * mSamples[mPoint2Idx]
          + 0.003144600043967 * mSamples[mPoint3Idx]
          + 0.003930750054959 * mSamples[mPoint4Idx]
          + 0.003144600043967 * mSamples[mPoint5Idx]
          + 0.001572300021984 * mSamples[mPoint6Idx]
          + 0.00044922857771 * mSamples[mPoint7Idx]
          + 5.6153572214e-05 * mSamples[mPoint8Idx]
          - (-4.355808286466951 * mFilteredSamples[mPoint1Idx]
          + 8.818291617321238 * mFilteredSamples[mPoint2Idx]
          - 10.652441899879769 * mFilteredSamples[mPoint3Idx]
          + 8.326165573036315 * mFilteredSamples[mPoint4Idx]
          - 4.286901445233071 * mFilteredSamples[mPoint5Idx]
          + 1.414001912920507 * mFilteredSamples[mPoint6Idx]
          - 0.272318832763285 * mFilteredSamples[mPoint7Idx]
          + 0.023386675551722 * mFilteredSamples[mPoint8Idx]);
      // Slope over two samples, truncated to int.
      mDiffArray[mSampleIdx] = (int)(mFilteredSamples[mSampleIdx] - mFilteredSamples[mPoint2Idx]);
      mAbsDiff[mSampleIdx] = Math.abs(mDiffArray[mSampleIdx]);
      // Point 5 is judged once the samples after it exist; its flag is cleared first, because the
      // slot still holds a value from the previous pass of the ring.
      mDiffPeak[mPoint5Idx] = 0;
      // Peak test: the slope magnitude at point 5 is at least 100 and no smaller than at points 8,
      // 9, 10, 2, 1 and the current sample.
      if (mMistakeBuffer == 0) {
        if (mAbsDiff[mPoint5Idx] >= 100
            && mAbsDiff[mPoint5Idx] - mAbsDiff[mPoint8Idx] >= 0
            && mAbsDiff[mPoint5Idx] - mAbsDiff[mPoint9Idx] >= 0
            && mAbsDiff[mPoint5Idx] - mAbsDiff[mPoint10Idx] >= 0
            && mAbsDiff[mPoint5Idx] - mAbsDiff[mPoint2Idx] >= 0
            && mAbsDiff[mPoint5Idx] - mAbsDiff[mPoint1Idx] >= 0
            && mAbsDiff[mPoint5Idx] - mAbsDiff[mSampleIdx] >= 0) {
          mDiffPeak[mPoint5Idx] = 1;
          // After a peak, the 8 is decremented to 7 below in the same call, so the next 7 samples
          // cannot be flagged and detection resumes on the 8th.
          mMistakeBuffer = 8;
        }
      }
      if (mMistakeBuffer > 0) {
          mMistakeBuffer--;
      }
      // Signed slope at a flagged peak and 0 elsewhere; the sign tells whether the peak marks a
      // rise or a fall.
      mDiffPeakDist[mPoint5Idx] = mDiffPeak[mPoint5Idx] * mDiffArray[mPoint5Idx];
      // Clears the slot just behind the read position, which the previous call read, so slots
      // without a peak are 0 when the ring brings point 5 back to them.
      mPeakSignal[(mSampleIdx - 31 % WIN_SIZE + WIN_SIZE) % WIN_SIZE] = 0;
      mPeakCountDiff = mSampleLength - mLastPeakCountDiff;
      if (mDiffPeakDist[mPoint5Idx] > 0) {
          // Positive peak; drop the previous positive peak if it was within 30 samples.
          mPeakSignal[mPoint5Idx] = mDiffPeakDist[mPoint5Idx];
          // Two same-sign peaks within 30 samples collapse to the later one, because the earlier
          // slot is zeroed; a peak of the opposite sign never erases the previous one.
          if (mPeakState > 0 && mPeakCountDiff <= 30) {
              mPeakSignal[mPeakPos] = 0;
          }
          mPeakState = mPeakSignal[mPoint5Idx];
          mPeakPos = mPoint5Idx;
          mLastPeakCountDiff = mSampleLength;
      } else if (mDiffPeakDist[mPoint5Idx] < 0) {
          // Negative peak; drop the previous negative peak if it was within 30 samples.
          mPeakSignal[mPoint5Idx] = mDiffPeakDist[mPoint5Idx];
          if (mPeakState < 0 && mPeakCountDiff <= 30) {
              mPeakSignal[mPeakPos] = 0;
          }
          mPeakState = mPeakSignal[mPoint5Idx];
          mPeakPos = mPoint5Idx;
          mLastPeakCountDiff = mSampleLength;
      }
      // No peak over 30 counts
      if (mPeakCountDiff > 30) {
          // After 30 quiet samples, the next peak of either sign is kept without erasing anything.
          mPeakState = 0;
      }
      // Reads the peak ring 30 slots back, 25 samples after a peak written at point 5 is stored,
      // so a same-sign peak that follows quickly can erase the earlier one before it drives the
      // output; with no peak the level holds.
      if (mPeakSignal[(mSampleIdx - 30 % WIN_SIZE + WIN_SIZE) % WIN_SIZE] > 0) {
          mSlicedBits[mSampleIdx] = 32767;
      } else if (mPeakSignal[(mSampleIdx - 30 % WIN_SIZE + WIN_SIZE) % WIN_SIZE] < 0) {
          mSlicedBits[mSampleIdx] = -32768;
      } else {   // if there is no peak signal, just keep
          mSlicedBits[mSampleIdx] = mSlicedBits[mPoint1Idx];
      }
    } else if (mMode == Mode.DiffNew4K) {
        // DiffNew4K follows the same steps as DiffNew2K with its own filter, a three-sample slope,
        // a narrower peak test and a shorter lockout.
        mFilteredSamples[mSampleIdx] = 0.000189134728832 * mSamples[mSampleIdx]
            + 0.00151307783066 * mSamples[mPoint1Idx]
            + 0.005295772407309 * mSamples[mPoint2Idx]
            + 0.010591544814617 * mSamples[mPoint3Idx]
            + 0.013239431018271 * mSamples[mPoint4Idx]
            + 0.010591544814617 * mSamples[mPoint5Idx]
            + 0.005295772407309 * mSamples[mPoint6Idx]
            + 0.00151307783066 * mSamples[mPoint7Idx]
            + 0.000189134728832 * mSamples[mPoint8Idx]
            - (-3.630227895916819 * mFilteredSamples[mPoint1Idx]
            + 6.428098786417692 * mFilteredSamples[mPoint2Idx]
            - 6.942983628806667 * mFilteredSamples[mPoint3Idx]
            + 4.932067023910494 * mFilteredSamples[mPoint4Idx]
            - 2.335152309910459 * mFilteredSamples[mPoint5Idx]
            + 0.715004275771348 * mFilteredSamples[mPoint6Idx]
            - 0.128800362342363 * mFilteredSamples[mPoint7Idx]
            + 0.01041260145788 * mFilteredSamples[mPoint8Idx]);
        mDiffArray[mSampleIdx] = (int)(mFilteredSamples[mSampleIdx] - mFilteredSamples[mPoint3Idx]);
        mAbsDiff[mSampleIdx] = Math.abs(mDiffArray[mSampleIdx]);
        mDiffPeak[mPoint5Idx] = 0;
        //Detect
        if (mMistakeBuffer == 0) {
            // This peak test compares point 5 only with points 7, 8, 3 and 2.
            if (mAbsDiff[mPoint5Idx] >= 100
                && mAbsDiff[mPoint5Idx] - mAbsDiff[mPoint7Idx] >= 0
                && mAbsDiff[mPoint5Idx] - mAbsDiff[mPoint8Idx] >= 0
                && mAbsDiff[mPoint5Idx] - mAbsDiff[mPoint3Idx] >= 0
                && mAbsDiff[mPoint5Idx] - mAbsDiff[mPoint2Idx] >= 0) {
                mDiffPeak[mPoint5Idx] = 1;
                // The 4 becomes 3 in the same call, locking out the next 3 samples.
                mMistakeBuffer = 4;
            }
        }
        //mistakebuffer--
        if (mMistakeBuffer > 0) {
            mMistakeBuffer--;
        }
        //Diff peak signal
        mDiffPeakDist[mPoint5Idx] = mDiffPeak[mPoint5Idx] * mDiffArray[mPoint5Idx];
        mPeakSignal[(mSampleIdx - 31 % WIN_SIZE + WIN_SIZE) % WIN_SIZE] = 0;
        mPeakCountDiff = mSampleLength - mLastPeakCountDiff;
        if (mDiffPeakDist[mPoint5Idx] > 0) {
            // Positive peak; drop the previous positive peak if it was within 30 samples.
            mPeakSignal[mPoint5Idx] = mDiffPeakDist[mPoint5Idx];
            if (mPeakState > 0 && mPeakCountDiff <= 30) {
                mPeakSignal[mPeakPos] = 0;
            }
            mPeakState = mPeakSignal[mPoint5Idx];
            mPeakPos = mPoint5Idx;
            mLastPeakCountDiff = mSampleLength;
        } else if (mDiffPeakDist[mPoint5Idx] < 0) {
            // Negative peak; drop the previous negative peak if it was within 30 samples.
            mPeakSignal[mPoint5Idx] = mDiffPeakDist[mPoint5Idx];
            if (mPeakState < 0 && mPeakCountDiff <= 30) {
                mPeakSignal[mPeakPos] = 0;
            }
            mPeakState = mPeakSignal[mPoint5Idx];
            mPeakPos = mPoint5Idx;
            mLastPeakCountDiff = mSampleLength;
        }
        if (mPeakCountDiff > 30) {
            mPeakState = 0;
        }
        if (mPeakSignal[(mSampleIdx - 30 % WIN_SIZE + WIN_SIZE) % WIN_SIZE] > 0) {
            mSlicedBits[mSampleIdx] = 32767;
        } else if (mPeakSignal[(mSampleIdx - 30 % WIN_SIZE + WIN_SIZE) % WIN_SIZE] < 0) {
           mSlicedBits[mSampleIdx] = -32768;
        } else {   // if there is no peak signal, just keep
           mSlicedBits[mSampleIdx] = mSlicedBits[mPoint1Idx];
        }
    }
    
    // Detect edges in the sliced signal.
    if (mSlicedBits[mWaveIdx] > mSlicedBits[mPreviousWaveIdx]) {
      // Edges are taken at mWaveIdx, 10 slots behind the newest sample, because the front ends
      // still rewrite sliced values up to 5 slots back; comparing with the slot before it gives
      // the direction.
      mChangeDir = Edge.RAISING;
    } else if (mSlicedBits[mWaveIdx] < mSlicedBits[mPreviousWaveIdx]) {
      mChangeDir = Edge.FALLING;
    } else {
      mChangeDir = Edge.NO_EDGE;
    }
    // Only a change of direction from the last edge counts as a new edge, and its interval is
    // measured in samples with mSampleLength.
    if ((mChangeDir == Edge.RAISING && mLastChangeDir == Edge.FALLING)
         || (mChangeDir == Edge.FALLING && mLastChangeDir == Edge.RAISING)) {
      mEdgeDistance = (int) (mSampleLength - mLastEdgeSampleIdx);
      // Any edge restarts the idle timeout.
      mTimeCounterOverFlow = 0;
      // IDLE enters PREAMBLE only when the last two intervals together fit the preamble range and
      // each one alone fits the sync range; any other edge resets the thresholds but keeps the
      // peak arrays.
      if (pcmReader.getState() == SampleReader.ReaderState.IDLE) {
        // With hypothetical limits syncMin 8, preambleMin 16 and preambleMax 24, intervals 10 and
        // 9 sum to 19 and both lie in 8..16, so PREAMBLE starts; intervals 3 and 20 also sum to
        // 23, but the current 20 fails the sync test.
        double preambleCount = mEdgeDistance + mLastEdgeDistance;
        if (preambleCount >= pcmReader.getPreambleMin()
            && preambleCount <= pcmReader.getPreambleMax()) {
          if (mEdgeDistance >= pcmReader.getSyncMin() && mEdgeDistance <= pcmReader.getPreambleMin()) {
            if (inSyncRange(mLastEdgeDistance)) {
              pcmReader.setState(SampleReader.ReaderState.PREAMBLE);
              mPreambleCounter = 0;
              resetThresholds(true);
              resetHistory();
              // Fresh thresholds and a fresh averager for the new preamble, plus 150 samples of
              // forced filtering in NORMAL mode.
              mPreambleRemainBits = 150;
            } else {
              pcmReader.setState(SampleReader.ReaderState.IDLE);
              resetThresholds(false);
            }
          } else {
            pcmReader.setState(SampleReader.ReaderState.IDLE);
            resetThresholds(false);
          }
        } else {
          pcmReader.setState(SampleReader.ReaderState.IDLE);
          resetThresholds(false);
        }
      } else if (pcmReader.getState() == SampleReader.ReaderState.PREAMBLE) {
        // Labelled block, so a successful switch to DATA can skip the preamble bookkeeping below
        // with break.
        preambleCheck: {
          double preambleCount = mEdgeDistance + mLastEdgeDistance;
          // A pair longer than the preamble but not longer than dataMin, made of a preamble-length
          // interval after a sync-length one, ends the preamble. It is accepted after at least 48
          // counted preamble pairs with an average bit length inside the reader's limits, or while
          // a counted sync is pending.
          if (preambleCount >= pcmReader.getPreambleMax()
              && preambleCount <= pcmReader.getDataMin()) {
            if (   inPreambleRange(mEdgeDistance)
                && inSyncRange(mLastEdgeDistance)
                && (mPreambleCounter >= 48
                && mAverBits >= pcmReader.getAvgMin()
                && mAverBits <= pcmReader.getAvgMax()
                || (mSyncState == 2 && mSuccessiveSyncCount > 0))) {
              // Started.
              mDestState = 1;
              // Data starts at level 1, and the thresholds are recomputed from the peaks tracked
              // during the preamble.
              pcmReader.setState(SampleReader.ReaderState.DATA);
              updateThresholds();
              // Clear the interval buffer.
              for (int i = 0; i < DATA_INTVL_SIZE; ++i) {
                // Stale intervals are cleared, so the lookahead never sees values from an earlier
                // DATA run.
                mTimeInterval[i] = 0;
              }
              mDataHead = 0;
              mDataTail = 0;
              // A pending sync moves to counting; each DATA entry then uses one count until none
              // are left, which resets the sync state.
              if (mSyncState == 1) {
                mSyncState = 2;
              }
              if (mSuccessiveSyncCount > 0) {
                mSuccessiveSyncCount--;
              } else {
                mSyncState = 0;
              }
  
              break preambleCheck;
            }
          }
          // Each preamble-length pair is counted, feeds peak tracking, and adds the current
          // interval to the bit-length average; any other pair drops back to IDLE.
          if (inPreambleRange(mEdgeDistance + mLastEdgeDistance)) {
            mPreambleCounter++;
            trackPeaks();
            // Thresholds are recomputed while mFallingIdx equals 21, that is, after 21 upper peaks
            // since the index was last reset, and again each time the wrapping index comes back to
            // 21.
            if (mFallingIdx == 21) {
              updateThresholds();
            }
            int bitLength = mEdgeDistance;
            int halfLengthMinus = (int) (pcmReader.getSamplesPerBit() * 0.7 / 2.0);
            int halfLengthPlus = (int) (pcmReader.getSamplesPerBit() * 1.3 / 2.0);
            int samplesPerBit = (int) pcmReader.getSamplesPerBit();
            int lowerBound = samplesPerBit - 2;
            int upperBound = samplesPerBit + 2;

            // Accepted lengths run from the smaller of 0.35 × samplesPerBit and samplesPerBit - 2
            // up to the larger of 0.65 × samplesPerBit and samplesPerBit + 2. With 20 samples per
            // bit that is 7 to 22; any other length is stored as 9999, which raises mAverBits by
            // about 208 while it stays in the buffer.
            if (bitLength < (halfLengthMinus > lowerBound ? lowerBound : halfLengthMinus)
                || bitLength > (halfLengthPlus < upperBound ? upperBound : halfLengthPlus)) {
              bitLength = 9999; 
            }
            // Replaces the oldest of the 48 lengths in the running sum; the divisor is always 48,
            // so until 48 lengths are stored, the zeros left by resetHistory lower the average.
            mAverSum = mAverSum - mAverBuffer[mAverBufferHead] + bitLength;
            mAverBuffer[mAverBufferHead] = bitLength;
            // AverBit.
            mAverBits = mAverSum / 48.0;
            mAverBufferHead = nextIndex(mAverBufferHead, AVER_BUFFER_SIZE);
          } else {
            pcmReader.setState(SampleReader.ReaderState.IDLE);
            resetThresholds(false);
          }
        }
      } else if (pcmReader.getState() == SampleReader.ReaderState.DATA) {
        // In DATA each edge appends one interval; then at most one pattern is matched at the head
        // of the ring, and emitBit consumes 1 to 4 intervals for it.
        mTimeInterval[mDataTail] = mEdgeDistance;
  
        // mTPlus0..3 index the next intervals in the circular buffer (mTimeInterval).
        mTPlus0 = mDataHead;
        // Lookahead slots for the next four intervals from the head, wrapping at 20.
        mTPlus1 = nextIndex(mTPlus0, DATA_INTVL_SIZE);
        mTPlus2 = nextIndex(mTPlus1, DATA_INTVL_SIZE);
        mTPlus3 = nextIndex(mTPlus2, DATA_INTVL_SIZE);
        // Number of buffered intervals.
        if (mDataTail >= mDataHead) {
          // Counts intervals from the head up to, but not including, the one just stored; for
          // example, head 18 and tail 2 give 2 + 20 - 18 = 4.
          mInSyncCount = mDataTail - mDataHead;
        } else {
          mInSyncCount = mDataTail + DATA_INTVL_SIZE - mDataHead;
        }
        // Decoding waits for at least 5 older intervals, so all four lookahead slots hold
        // intervals stored in this DATA run.
        if (mInSyncCount >= 5) { 
                                 
          // Patterns are tried from the longest span to the shortest. Four intervals filling one
          // data span yield two emitBit(0), each consuming two intervals; with 20 samples per bit,
          // short intervals lie in 4..16 and long ones in 14..26.
          if (inDataRange(mTimeInterval[mTPlus0] + mTimeInterval[mTPlus1]
                          + mTimeInterval[mTPlus2] + mTimeInterval[mTPlus3])) {
            emitBit(0);
            emitBit(0);
          } else if (inDataRange(mTimeInterval[mTPlus0] + mTimeInterval[mTPlus1]
                                  + mTimeInterval[mTPlus2])
              && isWithinScaled(mTimeInterval[mTPlus0], 0.2, 0.8)
              && isWithinScaled(mTimeInterval[mTPlus1], 0.2, 0.8)
              && isWithinScaled(mTimeInterval[mTPlus2], 0.7, 1.3)) {
            // Short, short, long: one emitBit(0) consumes the two short intervals, then emitBit(1)
            // consumes the long one.
            emitBit(0);
            emitBit(1);
          } else if (inDataRange(mTimeInterval[mTPlus0] + mTimeInterval[mTPlus1]
                                  + mTimeInterval[mTPlus2])
              && isWithinScaled(mTimeInterval[mTPlus0], 0.7, 1.3)
              && isWithinScaled(mTimeInterval[mTPlus1], 0.2, 0.8)
              && isWithinScaled(mTimeInterval[mTPlus2], 0.2, 0.8)) {
            // Long, short, short: the mirrored order.
            emitBit(1);
            emitBit(0);
          } else if (inDataRange(mTimeInterval[mTPlus0] + mTimeInterval[mTPlus1])
              && isWithinScaled(mTimeInterval[mTPlus0], 0.7, 1.3)
              && isWithinScaled(mTimeInterval[mTPlus1], 0.7, 1.3)) {
            // Two long intervals filling the data span: two emitBit(1), one interval each.
            emitBit(1);
            emitBit(1);
          } else if (inPreambleRange(mTimeInterval[mTPlus0] + mTimeInterval[mTPlus1])) {
            // From here on the timing checks are looser; a pair in the preamble range counts as
            // one emitBit(0), consuming both intervals.
            emitBit(0);
          } else if (inPreambleRange(mTimeInterval[mTPlus0])) {
            emitBit(1);
          } else if (isWithinScaled(mTimeInterval[mTPlus0], 0.75, 2.0)) {
            // A single interval of 0.75 to 2 bit lengths, 15 to 40 samples at 20 per bit, counts
            // as one emitBit(1).
            emitBit(1);
          } else if (inPreambleRange(mTimeInterval[mTPlus1] + mTimeInterval[mTPlus2])) {
            // The first interval is not tested here: emitBit(1) consumes it, and emitBit(0)
            // consumes the pair after it.
            emitBit(1);
            emitBit(0);
          } else if (isWithinScaled(mTimeInterval[mTPlus1], 0.75, 2.0)) {
            // The first interval is again consumed as a flip without being tested.
            emitBit(1);
            emitBit(1);
          } else {
           // No match.
            pcmReader.setState(SampleReader.ReaderState.IDLE);
            // No pattern fits, so the reader returns to IDLE; head and tail are reset on the next
            // entry to DATA.
            resetThresholds(false);
          }
        }
        // The tail advances even when nothing was decoded; peak tracking and threshold refresh
        // continue through the data as in the preamble.
        mDataTail = nextIndex(mDataTail, DATA_INTVL_SIZE);
        trackPeaks();
        if (mFallingIdx == 21) {
          updateThresholds();
        }
      }
      // Only alternating edges move the reference point, so the next interval is measured from
      // this edge.
      mLastEdgeSampleIdx = mSampleLength;
      mLastChangeDir = mChangeDir;
      mLastEdgeDistance = mEdgeDistance;
    } else if (mChangeDir != Edge.NO_EDGE && mLastChangeDir == Edge.NO_EDGE) {
      // Reached only for the first edge after construction, because mLastChangeDir never returns
      // to NO_EDGE afterwards; it sets the reference point without an interval and forces IDLE.
      mLastEdgeSampleIdx = mSampleLength;
      mLastChangeDir = mChangeDir;
      mLastEdgeDistance = 99999;
      pcmReader.setState(SampleReader.ReaderState.IDLE);
      resetThresholds(false);
    }
    
    // A gap longer than the reader's idle limit with no alternating edge forces IDLE and restarts
    // the count.
    mTimeCounterOverFlow++;
    if (mTimeCounterOverFlow > pcmReader.getMaxIdle()) {
      mTimeCounterOverFlow = 0;
      pcmReader.setState(SampleReader.ReaderState.IDLE);
      resetThresholds(false);
    }

    // Advance the ring buffer indices.
    mPoint11Idx = mPoint10Idx;
    // The history shifts from the oldest index down, so each index takes its newer neighbour's old
    // value before that value changes.
    mPoint10Idx = mPoint9Idx;
    mPoint9Idx = mPoint8Idx;
    mPoint8Idx = mPoint7Idx;
    mPoint7Idx = mPoint6Idx;
    mPoint6Idx = mPoint5Idx;
    mPoint5Idx = mPoint4Idx;
    mPoint4Idx = mPoint3Idx;
    mPoint3Idx = mPoint2Idx;
    mPoint2Idx = mPoint1Idx;
    mPoint1Idx = mSampleIdx;
    // mSampleIdx and mWaveIdx advance together, which keeps the wave index 10 slots behind.
    mSampleIdx++;
    if (mSampleIdx >= WIN_SIZE) {
      mSampleIdx = 0;
    }
    mPreviousWaveIdx = mWaveIdx;
    mWaveIdx++;
    if (mWaveIdx >= WIN_SIZE) {
      mWaveIdx = 0;
    }
    mSampleLength++;
    // Returns the reader's frame-ready flag as it stands after this sample.
    return pcmReader.isFrameReady();
  }

  final byte[] getBits() {
    // Delegates to the reader; the decoder keeps no decoded data of its own.
    return pcmReader.getData();
  }

  final SampleReader.ReaderState getState() {
    return pcmReader.getState();
  }

  final boolean hasData() {
    // The reader decides completion, not this class.
    return pcmReader.isComplete();
  }
  // Private methods.
  // Small utility functions to help long expressions.
  private boolean isWithinScaled(double value, double min, double max) {
    // True when the value lies within min to max bit lengths, both ends inclusive; with 20 samples
    // per bit, 0.2 to 0.8 accepts 4 to 16.
    return value >= pcmReader.getSamplesPerBit() * min
        && value <= pcmReader.getSamplesPerBit() * max;
  }

  private boolean inPreambleRange(double value) {
    return value >= pcmReader.getPreambleMin() && value <= pcmReader.getPreambleMax();
  }

  private boolean inSyncRange(double value) {
    // The sync range runs from syncMin up to preambleMin inclusive, so a value equal to
    // preambleMin passes both this check and inPreambleRange.
    return value >= pcmReader.getSyncMin() && value <= pcmReader.getPreambleMin();
  }

  private boolean inDataRange(double value) {
    return value >= pcmReader.getDataMin() && value <= pcmReader.getDataMax();
  }

  // Passes the decoded bit to the reader and advances the data head.
  private void emitBit(int bitIn) {
    // Turns a decoded symbol into a level for the reader: 0 repeats mDestState and consumes two
    // intervals, while 1 flips mDestState between 0 and 1 and consumes one. A state of 2, set at
    // construction, passes through both unchanged, and any other bitIn does nothing.
    int bit = bitIn;
   if (bit == 0) {
     mLastState = mDestState;
     pcmReader.setBit(mDestState);
     // The head moves twice here, once for each interval of the pair.
     mDataHead++;
     if (mDataHead >= DATA_INTVL_SIZE) {
       mDataHead = 0;
     }
     mDataHead++;
     if (mDataHead >= DATA_INTVL_SIZE) {
       mDataHead = 0;
     }
   } else if (bit == 1) {
     if (mDestState == 0) {
       bit = 1;
     } else if (mDestState == 1) {
       bit = 0;
     } else {
       bit = 2;
     }
     mLastState = (byte) bit;
     pcmReader.setBit((byte) bit);
     mDestState = mLastState;
     mDataHead++;
     if (mDataHead >= DATA_INTVL_SIZE) {
       mDataHead = 0;
     }
   }
  }

  /**
   * Returns the next ring index, wrapping to 0 at size; the parameter is a local copy, so callers
   * must store the result.
   */
  private static int nextIndex(int mHead, int size) {
    mHead++;
    if (mHead >= size) {
      mHead = 0;
    }
    return mHead;
  }
}
