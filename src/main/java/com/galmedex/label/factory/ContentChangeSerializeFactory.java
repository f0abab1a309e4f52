/*
 * Builds a list of label texts that step from base by a fixed amount, one text per label, and
 * resets the current position to the first. A numeric base steps as a BigInteger and is
 * zero-padded to the base's digit count. A date base goes through TimeUtils and steps in seconds.
 * The list is passed to setTexts, and its first entry becomes currentText.
 */
package com.galmedex.label.factory;

import com.galmedex.label.utils.TimeUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * 递变序列号：从 base 起每张加上固定的递变量，共 number 张。
 * base 是数字时按整数递增并保留原来的位数（"007" 加 1 为 "008"）；
 * base 是日期时（见 TimeUtils）按秒递增。
 */
public class ContentChangeSerializeFactory extends SerializeBase {

    public ContentChangeSerializeFactory(int type) {
        setType(type);
    }

    /**
     * @param objects [0] 递变量（整数，日期时为秒），[1] 张数
     */
    @Override
    public void chang(Object... objects) throws IOException {
        // Both arguments are parsed from their string form, so an Integer or a numeric String
        // works. A non-number throws NumberFormatException here, outside the wrapping below.
        int amount = Integer.parseInt(String.valueOf(objects[0]));
        int number = Integer.parseInt(String.valueOf(objects[1]));
        // Capacity is clamped at 0 because a negative capacity throws. A count of 0 or less gives
        // an empty list and a null currentText.
        List<String> list = new ArrayList<>(Math.max(number, 0));
        try {
            if (isDataSerialize) {
                long stamp = TimeUtils.dateToStamp(base);
                for (int i = 0; i < number; i++) {
                    // The step is widened to long before the seconds are multiplied by 1000 for
                    // the stamp, so large steps or counts do not overflow int.
                    list.add(TimeUtils.stampToDate(stamp + (long) i * amount * 1000));
                }
            } else {
                BigInteger start = new BigInteger(base);
                // Padding width counts digits only, ignoring a leading minus. Example: base "007",
                // step 1 and 3 labels give 007, 008, 009, while "-05" with step 3 gives -05, -02,
                // 01. Longer values are not cut: 99 plus 1 gives 100.
                int width = base.startsWith("-") ? base.length() - 1 : base.length();
                for (int i = 0; i < number; i++) {
                    BigInteger value = start.add(BigInteger.valueOf((long) i * amount));
                    String digits = value.abs().toString();
                    StringBuilder text = new StringBuilder();
                    for (int j = digits.length(); j < width; j++) text.append('0');
                    text.append(digits);
                    list.add(value.signum() < 0 ? "-" + text : text.toString());
                }
            }
        } catch (Exception e) {
            // A base that is neither a valid number nor a date TimeUtils accepts ends up here, and
            // the cause is kept in the IOException.
            throw new IOException("base is not a number or a date: " + base, e);
        }
        currentPosition = 0;
        currentText = list.isEmpty() ? null : list.get(0);
        setTexts(list);
    }
}
