// Stand-in for Google Mobile Ads' AdRequest (not served here), under the spelling most callers use:
// n2.f_2, built with new n2.f_2.a_2().c() (= new AdRequest.Builder().build()). It carries nothing: no ad
// ever fills.
package n2;

public class f_2 {

    f_2() {
    }

    /** AdRequest.Builder */
    public static class a_2 {

        /** build() */
        public f_2 c() {
            return new f_2();
        }
    }
}
