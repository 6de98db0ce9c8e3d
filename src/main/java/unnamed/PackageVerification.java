/*
 * Pairs a package name with its verification result, with static accessors that read each field
 * from a given instance.
 */
package unnamed;

import com.google.android.gms.common.PackageVerificationResult;

public final class PackageVerification
{
    public final String packageName;
    public final PackageVerificationResult verificationResult;

    public PackageVerification(String packageName, PackageVerificationResult verificationResult)
    {
        this.packageName = packageName;
        this.verificationResult = verificationResult;
    }

    public static PackageVerificationResult getVerificationResult(PackageVerification verification)
    {
        // A null verification throws NullPointerException.
        return verification.verificationResult;
    }

    public static String getPackageName(PackageVerification verification)
    {
        return verification.packageName;
    }

}
