package com.fenlanix.android.emiCal.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder of loan figures; the no-argument constructor leaves every value at 0.
 */
public class EmiModel implements Parcelable {

    public float principalAmount;
    public float interestRate;
    public float emiAmount;
    public int tenureMonths;
    public float totalPayment;
    public float totalInterest;
    /** The tenure as entered: whole years plus the extra months (tenureMonths is their total). */
    public int tenureYear;
    public int tenureExtra;

    public EmiModel() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order and types must match EmiModel(Parcel) exactly: float, float, float, int,
        // float, float, int, int. A new field goes at the same position in both.
        dest.writeFloat(this.principalAmount);
        dest.writeFloat(this.interestRate);
        dest.writeFloat(this.emiAmount);
        dest.writeInt(this.tenureMonths);
        dest.writeFloat(this.totalPayment);
        dest.writeFloat(this.totalInterest);
        dest.writeInt(this.tenureYear);
        dest.writeInt(this.tenureExtra);
    }

    public EmiModel(Parcel in) {
        this.principalAmount = in.readFloat();
        this.interestRate = in.readFloat();
        this.emiAmount = in.readFloat();
        this.tenureMonths = in.readInt();
        this.totalPayment = in.readFloat();
        this.totalInterest = in.readFloat();
        this.tenureYear = in.readInt();
        this.tenureExtra = in.readInt();
    }

    public static final Parcelable.Creator<EmiModel> CREATOR = new Parcelable.Creator<EmiModel>() {
        @Override
        public EmiModel createFromParcel(Parcel source) {
            return new EmiModel(source);
        }

        @Override
        public EmiModel[] newArray(int size) {
            return new EmiModel[size];
        }
    };
}
