/*
 * Builds a static FAQ screen. onCreateView fills two parallel structures: a flat list of question
 * strings, and a list of one-answer lists. It hands both to an inner expandable-list adapter.
 * Questions go in as two sections: ten general application questions, then fourteen credit report
 * questions. Each section's answers are collected separately and then joined in the same order, so
 * question i and answer list i stay aligned. The adapter renders each question as a group row,
 * puts a section heading over the first row of each section, and shows the answer as that group's
 * only child row.
 */
package com.fenlanix.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlanix.android.R;
import com.fenlanix.android.base.BaseFragment;
import com.fenlanix.android.model.BaseResponse;

import java.util.ArrayList;

/**
 * The request callback is left empty; this fragment builds its content from literals and makes no
 * request of its own.
 */
public class FragFAQ extends BaseFragment {

    /**
     * Assigned in onCreateView and given the adapter there; null before the view exists.
     */
    public ExpandableListView faqListView;

    @Override
    public String getScreenName() {
        return "FAQ";
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {

    }


    /**
     * Adds nothing beyond the base fragment's attach handling.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Adds nothing beyond the base fragment's create handling.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The list is rebuilt from scratch on every onCreateView call, because nothing is cached
        // in a field the way rootView is in the help desk fragment.
        View view = inflater.inflate(R.layout.fragment_frag_faq, container, false);
        faqListView = (ExpandableListView) view.findViewById(R.id.expandableListViewFaqs);

        // One string per group, in display order. The adapter's group positions index straight
        // into this list, so its order defines both what is shown and which answer each row gets.
        ArrayList<String> testData = new ArrayList<>();
        // Answers for the general section only. Each element is a one-item list, so each question
        // expands to exactly one child row.
        ArrayList<ArrayList<String>> testDataChild = new ArrayList<>();
        // A scratch variable that is reassigned for every question.
        ArrayList<String> group = null;


        // More Information about Application Filling
        testData.add("Why do I need to disclose my employment status?");
        // A fresh list per question keeps every answer list a separate object. If one list were
        // reused, each general question would expand to all the answers added so far.
        group = new ArrayList<>();
        group.add("Most financial institutions require information about your employment status as one of the criteria to assess your loan application. Whether you are a salaried professional, student, or self-employed businessman, having accurate information about your employment status helps us match your application with a bank or a financial institution that would lend to you at the best interest rate. We ensure complete confidentiality of your personal details and only share this information with partner financial institutions to help you get the best credit deals.");
        testDataChild.add(group);

        testData.add("Why do I need to mention the bank name where I have my salary savings account?");
        group = new ArrayList<>();
        group.add("Financial institutions require details of your savings account to assess your ability to pay back the loan. Providing us with your salary account bank name allows us to share this information with our partner financial institutions and expedite the loan approval process.");
        testDataChild.add(group);

        testData.add("Why is it important for me to disclose my total employment years?");
        group = new ArrayList<>();
        group.add("Total Employment years are the total number of years that you have been working for (either as a salaried professional or self-employed) and drawing income. It is an important criterion that financial institutions ask for before approving your loan application.");
        testDataChild.add(group);


        testData.add("Why do I need to mention the loan amount?");
        group = new ArrayList<>();
        group.add("Mentioning an approximate loan amount helps us understand your financial need at the moment. By understanding your loan requirement, we are able to match your needs with a partner bank or a financial institution that can best serve your needs based on your credit profile. In addition, it also helps us get you loans from multiple lenders (if need be) at the best possible interest rates in case the amount cannot be provided by one single lender.");
        testDataChild.add(group);


        testData.add("Why do I need to mention that I missed paying EMIs?");
        group = new ArrayList<>();
        group.add("Financial institutions evaluate your credit history which includes a record of all the EMIs you have missed paying to assess your loan application. Disclosing information to us about missed EMI payments in your credit history allows us to match your credit profile with partner financial institutions which give more weighted importance to other attributes in your credit profile that influence their lending decision.");
        testDataChild.add(group);


        testData.add("Why should I share my details (such as First Name and Last Name)?");
        group = new ArrayList<>();
        group.add("We require your personal details to identify you and prevent misuse of your confidential financial information. We at CreditNest respect your privacy and do not share your personal details with other companies.");
        testDataChild.add(group);


        testData.add("Why do I need to disclose my Email Address?");
        group = new ArrayList<>();
        group.add("We require your Email address as part of our verification process to ensure that your request to access your free Credit Report is viewable only to you. This helps us prevent misuse and identity theft of your confidential financial information. We at CreditNest respect your privacy and do not share your email address with other companies or utilize it to send you updates/offers that you haven’t signed-up for.");
        testDataChild.add(group);

        testData.add("Why do I need to share my Mobile Number?");
        group = new ArrayList<>();
        group.add("We require your mobile number as part of our verification process to generate an OTP and ensure that your request to access your free Credit Report is viewable only to you. This helps us prevent misuse and identity theft of your confidential financial information. We at CreditNest respect your privacy and do not share your mobile number with other companies or utilize it to send you updates/offers.");
        testDataChild.add(group);


        testData.add("Why do you need my PAN number?");
        group = new ArrayList<>();
        group.add("Your PAN number is mandatory to complete the application process. Your PAN card number helps us identify you faster and enables us to get an approval on your application more efficiently. Your PAN card details are not shared with anyone and only used to authenticate your identity.");
        testDataChild.add(group);


        testData.add("What are the Terms and Conditions and why do I need to read them?");
        group = new ArrayList<>();
        group.add("The Terms and Conditions mentioned by CreditNest are standard rules which are applicable upon loan application. While it’s important for our customers to acknowledge them, the terms and conditions have been formulated to suit our customers’ best interests. Please note that the Terms and Conditions laid down by Financial Institutions may vary from CreditNest’ Terms and Conditions.");
        testDataChild.add(group);


        // More Information about Credit Report
        ArrayList<ArrayList<String>> creditReportChild = new ArrayList<>();
        // Credit report questions still go into the same question list, after the ten general
        // ones, so they take group positions 10 to 23. Only their answers go to a separate list.
        testData.add("What is a Credit Report?");
        group = new ArrayList<>();
        group.add("A credit report is a report that documents your credit score, an indicator of your creditworthiness, and your credit history. It is prepared by Credit Bureaus such as CIBIL, Experian, and Equifax. It contains information about your outstanding credit balance, missed loan payments, any loan applications you have made recently, and your public and personal information. Financial institutions look at your credit score to evaluate how likely you are to repay a loan. A high credit score increases your chances of getting a low interest loan.");
        creditReportChild.add(group);


        testData.add("Why do I need to answer authentication questions?");
        group = new ArrayList<>();
        group.add("Authentication questions are important to protect your identity and personal information. These questions help us identify you as the user of this information and ensure your personal data is secure.");
        creditReportChild.add(group);


        testData.add("I am not able to answer the authentication questions. What do I do?");
        group = new ArrayList<>();
        group.add("CreditNest has designed its authentication process to ensure that you get only those questions that are most relevant to you. However, if you are unable to answer questions, don’t worry! You can authenticate yourself through other forms such as uploading your KYC questions. Alternatively, if you are still facing issues you can speak with our credit advisors on .");
        creditReportChild.add(group);

        testData.add("Why do I need to upload KYC documents?");
        group = new ArrayList<>();
        group.add("(Know Your Customers) KYC documents are legal documents that help us identify you. We understand that your personal information is confidential and important and we use stringent data security measures to ensure that only you can access and view your credit report. To ensure this we ask you to answer authentication questions or upload your KYC documents such as Passport details, Aadhaar Card details, etc.");
        creditReportChild.add(group);


        testData.add("What documents can I upload as KYC?");
        group = new ArrayList<>();
        // The numbered items stay inside a single answer string, joined by line breaks, so they
        // show in one child row rather than as separate children.
        group.add("You can upload any bank recognized documents such as:\n" +
                "1. Passport \n" +
                "2. Aadhaar Card\n" +
                "3. PAN Card\n" +
                "4. Driving License\n" +
                "5. Voter ID\n" +
                "6. Electricity Bills/Landline Bills/Post-paid Bills/Bank Statements");
        creditReportChild.add(group);


        testData.add("How long will it take you to send my report?");
        group = new ArrayList<>();
        group.add("Your report will be generated instantly and will be available for viewing in your CreditNest dashboard. You will also get your personalised credit analysis and recommendations right after the authentication questions, within a few minutes.");
        creditReportChild.add(group);


        testData.add("Where can I see my report?");
        group = new ArrayList<>();
        group.add("Please login to your CreditNest account to view your credit report on the dashboard anytime, anywhere, and from any device.");
        creditReportChild.add(group);


        testData.add("How do I interpret my Credit Score and Report?");
        group = new ArrayList<>();
        group.add("CreditNest’ Credit Score and Analytics Product not only shows your credit score and credit history, but also analysis your credit history so that you can easily understand the implications of your score. We also provide you with guidance on how to improve your score or report errors in your report. If you want to learn more about how to improve your credit score, please read our blog on Credit Scores and the Science of Lending.");
        creditReportChild.add(group);


        testData.add("How do I report an error in my Credit Report?");
        group = new ArrayList<>();
        group.add("If you find an error in your report, don't worry. You can raise a ticket about the discrepancy in the \"Found an error\" section in your credit dashboard. Alternatively, just write to us at score@creditnest.example or call us on and our advisors will help you report the errors.");
        creditReportChild.add(group);

        testData.add("How does knowing my Credit Score help me?");
        group = new ArrayList<>();
        group.add("Knowing your credit score helps you make better credit decisions. Almost all financial lending institutions evaluate your credit score before approving your loan application. Having a good credit score increases your chances of getting your loan application approved. Further if you have a high credit score, you can get loans or credit cards at lower interest rates in future.\n" +
                "Finally, checking your credit history also gives you the added benefit of checking for fraud applications that might have been made using your personal details.");
        creditReportChild.add(group);


        testData.add("Can I get advice on how to improve my credit score?");
        group = new ArrayList<>();
        group.add("Certainly! You can read our personalized guidance on how to improve your credit score when you log into your credit report in the CreditNest dashboard. If you have further questions please write to us at score@creditnest.example or call us on to connected with one of our credit advisors.");
        creditReportChild.add(group);


        testData.add("What is Experian?");
        group = new ArrayList<>();
        group.add("Experian is a reputed credit bureau that collects loan performance data from banks and financial institutions. This data is then shared with the bank when you apply for a loan and is used by the bank to decide on the interest rate and loan amount eligibility.\n" +
                "Experian also collects credit history and payments data to make credit assessments called Experian Credit Score to measure how credit-worthy a particular borrower is.");
        creditReportChild.add(group);


        testData.add("What is a Credit Score?");
        group = new ArrayList<>();
        group.add("A credit score is the measure of an individual’s creditworthiness. The higher the score the better placed one is to have access to any type of credit – a credit card, a personal loan, a car loan or even a home loan. It is usually a three digit number between 300 and 900 which is calculated based on the individual’s repayment history on credit products.");
        creditReportChild.add(group);


        testData.add("Will my CIBIL and Experian Credit Scores be identical?");
        group = new ArrayList<>();
        group.add("No, CIBIL and Experian are two different credit bureaus and have their own statistical models and parameters to assess credit worthiness of a borrower. Therefore, it is possible for the same borrower to have a different CIBIL and Experian score. That said, all financial institutions accept both scores and have different acceptable ranges for CIBIL and Experian scores. For instance, you can have a 680 Experian score and 710 CIBIL score and yet have your loan application accepted by a bank at the same interest rate. ");
        creditReportChild.add(group);



        // General answers first, then the credit report answers
        ArrayList<ArrayList<String>> finalTestData = new ArrayList<>();

        // Appending general answers first gives them positions 0 to 9 and the credit answers 10 to
        // 23, which matches the question list. Reordering these loops, or adding a question
        // without adding its answer to the matching list, shifts every later answer onto the wrong
        // question or makes getChildrenCount throw IndexOutOfBoundsException for the last group.
        for(ArrayList<String> item:testDataChild){
            finalTestData.add(item);
        }

        for(ArrayList<String> item:creditReportChild){
            finalTestData.add(item);
        }


        // The adapter keeps references to these two lists rather than copies, and nothing changes
        // them after this point.
        FaqExpandableAdapter faqExpandableAdapter = new FaqExpandableAdapter(testData, finalTestData);

        // Set once per created view; expansion state lives in the list view, not in the adapter.
        faqListView.setAdapter(faqExpandableAdapter);


        return view;

    }


    /**
     * A non-static inner class, so it can call the fragment's getActivity and getResources. It
     * must only render rows while the fragment is attached, because getActivity is null otherwise
     * and inflating a row would fail.
     */
    public class FaqExpandableAdapter extends BaseExpandableListAdapter {

        /**
         * Question text indexed by group position; its size is the group count.
         */
        public final ArrayList<String> groupItem;
        /**
         * Answer lists indexed by group position, parallel to groupItem. Each inner list holds the
         * child texts for one group.
         */
        public final ArrayList<ArrayList<String>> tempChild;

        public FaqExpandableAdapter(ArrayList<String> groupItem, ArrayList<ArrayList<String>> tempChild) {
            this.groupItem = groupItem;
            this.tempChild = tempChild;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns null for every position. getChildView reads the answer from tempChild
            // directly, so rendering does not depend on this method.
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Every child reports id 0, alongside hasStableIds returning false below.
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            // Looks the answer up by both positions. Every group built above holds one answer, so
            // childPosition is 0 in practice; group 10, for example, yields the first credit
            // report answer.
            String child = tempChild.get(groupPosition).get(childPosition);

            // A recycled row is reused when one is passed in, and a new one is inflated only
            // otherwise. The text is set on every call, so a reused row never keeps the previous
            // group's answer.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the row is not attached here; the list view
                // attaches the returned view itself.
                convertView = inflater.inflate(R.layout.faq_expendable_child_layout_dhm, null);
            }

            TextView tv = (TextView) convertView.findViewById(R.id.tvFaqExpChild);
            tv.setText(child);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The size of that group's answer list, which is 1 for every FAQ built in
            // onCreateView. A group position without a matching answer list would throw here.
            return tempChild.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Returns null like getChild; getGroupView reads the question from groupItem directly.
            return null;
        }

        @Override
        public int getGroupCount() {
            // 24 with the lists built in onCreateView: ten general and fourteen credit report
            // questions.
            return groupItem.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Every group reports id 0; ids are not relied on, because hasStableIds returns false.
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            // Read before any view work, so an out-of-range position fails before a row is
            // inflated.
            final String group_name = groupItem.get(groupPosition);

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.faq_expendable_parent_layout_dhm, null);
            }

            // Refers to the same object as convertView; both names are used below to find child
            // views.
            View v = convertView;


            TextView tv = (TextView) convertView.findViewById(R.id.tvFaqExpParent);
            tv.setText(group_name);

            // The heading view sits in every group row but is shown on only two of them.
            TextView tvGroupSectionName = (TextView) convertView.findViewById(R.id.tvGroupTitle);
            // Position 0 opens the general section and position 10 opens the credit report
            // section. The 10 matches the count of general questions added in onCreateView, so
            // adding or removing a general question moves the second heading onto the wrong row
            // unless this number changes too.
            if(groupPosition == 0){
                tvGroupSectionName.setText(getResources().getString(R.string.general_faqs));
                tvGroupSectionName.setVisibility(View.VISIBLE);
            }else if(groupPosition == 10){
                // Passing the resource id has the same effect as the getString call in the branch
                // above.
                tvGroupSectionName.setText(R.string.credit_report_faqs);
                tvGroupSectionName.setVisibility(View.VISIBLE);
            }else {
                // Rows are recycled, so the heading must be hidden explicitly here; otherwise a
                // row reused from position 0 or 10 would show a heading it does not own.
                tvGroupSectionName.setVisibility(View.GONE);
            }

            ImageView imageView = (ImageView) v.findViewById(R.id.img);
            // The indicator is rotated 180 degrees when the group is open and 0 degrees when it is
            // closed. Both branches set it because a recycled row may come from a group in the
            // other state.
            if (isExpanded) {
                imageView.setRotation(180);
            } else {
                imageView.setRotation(0);
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are not stable, which matches the constant 0 returned for every group and child.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Answer rows report as selectable; this fragment sets no click handling on them.
            return true;
        }
    }

    @Override
    public void onDetach() {
        // Adds nothing beyond the base fragment's detach handling.
        super.onDetach();
    }

}
